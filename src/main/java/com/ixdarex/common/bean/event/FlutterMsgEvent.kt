/*
 * Empty marker class; its type alone identifies the event, with no data.
 */
package com.ixdarex.common.bean.event

class FlutterMsgEvent
