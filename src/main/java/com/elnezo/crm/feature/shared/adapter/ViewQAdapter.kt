/*
 * Declares ViewQAdapter as a class with no constructor parameters or members.
 */
package com.elnezo.crm.feature.shared.adapter

class ViewQAdapter
