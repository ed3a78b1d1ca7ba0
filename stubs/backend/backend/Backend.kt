// Stand-in for MsgPort's backend, which this machine cannot reach: a small HTTP server on 127.0.0.1 that
// answers walkPage.php and subscribePage.php from data/<lang>.json (English for a language it lacks),
// serves the placeholder images in images/, and answers verify/googleVerify.php by a rule: 1 when the
// product is one of the two subscriptions and the token is not empty, else 0. start() points the app's
// base address (system property msgport.apibase) at it.
package backend

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object Backend {
    private val dir = File("stubs/backend")
    private val subscriptions = setOf("msgport.weekly", "msgport.monthly")

    /** The products and tokens that verify/googleVerify.php was asked about, in order. */
    val verified = mutableListOf<Pair<String, String>>()

    val base: String by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/msgport-and/") { answer(it) }
        server.start()
        "http://127.0.0.1:${server.address.port}/msgport-and/"
    }

    fun start() {
        System.setProperty("msgport.apibase", base)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/msgport-and/")
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val host = "127.0.0.1:${exchange.localAddress.port}"
        val (type, body) = when {
            path == "walkPage.php" -> "application/json" to page(query["lang"], "walk", host)
            path == "subscribePage.php" -> "application/json" to page(query["lang"], "subscribe", host)
            path == "verify/googleVerify.php" -> {
                val token = query["token"] ?: ""
                val product = query["productId"] ?: ""
                synchronized(verified) { verified += product to token }
                val ok = product in subscriptions && token.isNotEmpty()
                "application/json" to """{"response": ${if (ok) 1 else 0}}""".toByteArray()
            }
            path.startsWith("images/") && File(dir, path).isFile -> "image/png" to File(dir, path).readBytes()
            else -> "text/plain" to null
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun page(lang: String?, name: String, host: String): ByteArray {
        val file = File(dir, "data/$lang.json").takeIf { it.isFile } ?: File(dir, "data/en.json")
        val page = JsonParser.parseString(file.readText()).asJsonObject.get(name)
        return page.toString().replace("{host}", host).toByteArray()
    }
}
