/*
 * Reply to a QR code request: the inherited status plus the code's URL.
 */
package com.obnevio.retrofit.bean.cospace

class GenerateQrCodeBean : CommonResponseBean(){
    /**
     * 二维码链接
     */
    var url: String = ""
}
