package com.mitanex.notificationforwarder.update

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress

/**
 * Serves body as /update.json on 127.0.0.1:18080, where the update_url resource points, until
 * closed.
 */
fun serveUpdate(body: String): Closeable {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 18080), 0)
    server.createContext("/update.json") { exchange ->
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    return Closeable { server.stop(0) }
}
