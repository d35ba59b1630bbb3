/*
 * Re-indents XML through a JAXP identity transform.
 */
package com.torvitra.chatlib.xlog.formatter.message.xml

import com.torvitra.chatlib.xlog.formatter.Formatter
import java.io.StringReader
import java.io.StringWriter
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

/** Indents XML; text that is not XML stays as it is. */
class DefaultXmlFormatter : Formatter<String> {
    override fun format(data: String): String = try {
        val writer = StringWriter()
        // A Transformer made without a stylesheet copies the parsed input to the writer, so only
        // the output properties change the layout; a new factory is made for every call.
        TransformerFactory.newInstance().newTransformer().apply {
            setOutputProperty(OutputKeys.INDENT, "yes")
            setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
        }.transform(StreamSource(StringReader(data)), StreamResult(writer))
        writer.toString()
    } catch (e: Exception) {
        // Any parse or transform error returns the input exactly as given.
        data
    }
}
