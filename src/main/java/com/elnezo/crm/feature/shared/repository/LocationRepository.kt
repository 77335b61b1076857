/*
 * Declares an empty LocationRepository class with no members or behaviour.
 */
package com.elnezo.crm.feature.shared.repository

class LocationRepository
