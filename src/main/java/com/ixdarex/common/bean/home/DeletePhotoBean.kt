/*
 * Holds a photo's index and path, defaulting to -1 and null until assigned.
 */
package com.ixdarex.common.bean.home

 class DeletePhotoBean {
    var index = -1
    var photoPath: String? = null
 }
