/*
 * Declares an empty class with no members or behavior.
 */
package com.elnezo.crm.feature.verifyNumber

class VerifyNumberInterface {
}
