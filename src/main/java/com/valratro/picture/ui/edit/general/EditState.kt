/*
 * Source-only marker for values that hold an edit-mode constant.
 */
package com.valratro.picture.ui.edit.general

@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
annotation class EditState
