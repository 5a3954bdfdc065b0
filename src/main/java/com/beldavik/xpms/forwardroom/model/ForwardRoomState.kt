/*
 * Declares an empty marker interface with no members or contract.
 */
package com.beldavik.xpms.forwardroom.model

interface ForwardRoomState
