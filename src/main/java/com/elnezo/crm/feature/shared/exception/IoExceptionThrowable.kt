/*
 * A Throwable that carries its own mutable error message, separate from Throwable's message, which
 * stays null.
 */
package com.elnezo.crm.feature.shared.exception

class IoExceptionThrowable(private var messageError: String ) : Throwable() {

    public fun getMessageError():String{
        return messageError
    }

    public fun setMessageError(messageError: String){
        this.messageError = messageError
    }

}
