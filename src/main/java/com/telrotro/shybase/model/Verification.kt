/*
 * Holds one identity-verification record as a serializable data class: ID card images, video and
 * number, review outcome, and owner details.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Property names become the serialized keys as written, and no field is nullable or defaulted, so
 * decoding fails when any key is missing.
 */
@Serializable
data class Verification(
    val CreatedAt: Int,
    val ID: Int,
    val IDCardBackURL: String,
    val IDCardFrontURL: String,
    val IDCardNumber: String,
    val IDCardVideo: String,
    val Phone: String,
    val RealName: String,
    val RejectReason: String,
    val ReviewTime: Int,
    val ReviewerUID: String,
    val Status: Int,
    val UID: String,
    val UpdatedAt: Int,
    val Username: String
)
