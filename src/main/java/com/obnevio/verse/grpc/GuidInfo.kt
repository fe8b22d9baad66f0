/*
 * Immutable pair of space and item identifiers used to build a session-key request.
 */
package com.obnevio.verse.grpc

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
/**
 * hold guid and space_guid
 */
data class GuidInfo(
    val spaceGuid: String,
    val guid: String
)
