/*
 * Declares an empty class with no properties or members.
 */
package com.ixdarex.common.bean.home

class QualityUpdateBean
