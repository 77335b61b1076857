package com.elnezo.crm

import com.elnezo.crm.network.RetrofitHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stub.backend.Backend
import java.net.URI
import java.nio.file.Files
import java.nio.file.Paths

/** Starts the backend stand-in on the app's base URL over a copy of stubs/backend/data whose [file] is changed by [edit]. */
fun backendWith(file: String, edit: (JsonObject) -> Unit): Backend {
    val dir = Files.createTempDirectory("backend-data")
    Files.list(Paths.get("stubs/backend/data")).forEach { Files.copy(it, dir.resolve(it.fileName)) }
    val json = JsonParser.parseString(String(Files.readAllBytes(dir.resolve(file)), Charsets.UTF_8)).asJsonObject
    edit(json)
    Files.write(dir.resolve(file), json.toString().toByteArray(Charsets.UTF_8))
    return Backend.start(URI(RetrofitHelper.BASE_URL).port, dir)
}
