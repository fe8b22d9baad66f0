/*
 * Request body with no fields, sent when asking for member info.
 */
package com.obnevio.membership.model

import androidx.annotation.Keep

@Keep
class GetVerseMemberInfoRequest
