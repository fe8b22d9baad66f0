/*
 * Response with the space limits. Every limit field starts at -1 and keeps that value until a
 * response sets it.
 */
package com.obnevio.retrofit.bean.cospace

/**
 * 空间限制信息
 */
class SpaceLimitBean: CommonResponseBean() {
    var noteResourceCountMax = -1
    var noteSizeMax: Long = -1
    var resourceSizeMax: Long = -1
    var quota: Long = -1
}
