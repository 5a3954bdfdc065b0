package com.ixdarex.common.bean.message

/**
 * The reminder message counts. No caller reads a count yet.
 */
class MessageNumBean
