/*
 * Holds one TCP ping outcome: a message and an average spend time.
 */
package com.common.support.netdiagnosis

data class TcpPingResult(val resultMsg: String, val averageSpendTime: Int)
