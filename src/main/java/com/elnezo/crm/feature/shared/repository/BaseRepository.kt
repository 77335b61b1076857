package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.response.error.Errors
import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.io.IOException

import okhttp3.ResponseBody

open class BaseRepository() {

    /**
     * Network I/O failures become a generic IoExceptionThrowable, and every other error passes
     * through unchanged.
     */
    fun getErrorStatus(throwable: Throwable): Throwable {
        return if (throwable is IOException)
            IoExceptionThrowable("Unexpected error occurred. Please try again later.")
        else
            throwable
    }

    /**
     * Only the first entry of the errors list is used: 503 means maintenance mode, 403 means a
     * blocked user, and anything else becomes a plain Throwable.
     */
    fun getErrorMessage(responseBody: ResponseBody?, code: String?): Throwable {
        //The errorBody() must be read exactly only once. If it is read more than once, it throws {java.lang.IllegalStateException: closed}.
        when(code){
            "503" ->{
                // Gson returns null for an empty body, so a missing body, like one that is not JSON
                // or lists no error, gives an exception with null title and detail.
                return with(try { Gson().fromJson(responseBody?.string()?: "", Errors::class.java) } catch (e: JsonParseException) { null }){
                    MaintenanceModeException(this?.errors?.firstOrNull()?.title, this?.errors?.firstOrNull()?.detail)
                }
            }
            "403" ->{
                return with(try { Gson().fromJson(responseBody?.string()?: "", Errors::class.java) } catch (e: JsonParseException) { null }){
                    UserBlockedException(this?.errors?.firstOrNull()?.detail)
                }
            }
            else ->{
                return with(try { Gson().fromJson(responseBody?.string()?: "", Errors::class.java) } catch (e: JsonParseException) { null }){
                    Throwable(this?.errors?.firstOrNull()?.detail)
                }
            }
        }
    }


}
