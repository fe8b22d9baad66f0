/*
 * Response that pairs a space id with a notebook name; both start as empty strings.
 */
package com.obnevio.retrofit.bean.cospace

class SpaceNameBean: CommonResponseBean() {
    var spaceId = ""
    var notebookName = ""
}
