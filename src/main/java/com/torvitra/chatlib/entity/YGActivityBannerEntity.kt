package com.torvitra.chatlib.entity

/**
 * 和 Chat sdk 交互相关模型
 */
data class YGActivityBannerEntity(
    val id: Int,
    val name: String,
    val icon: String,// 图片
    val url: String,
    val goType: Int)
