/*
 * Has no fields, so only its type carries meaning when posted.
 */
package com.torvitra.chatlib.event

class MusicAddSuccessEvent
