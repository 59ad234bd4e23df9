/*
 * Checks which XSLT stylesheets XSLTScriptletCompiler accepts, and how it caches compiled results
 * by UUID. Each compiler instance handles one compile, after which its output, compiled flag,
 * cache-hit flag and implementation can be read. A refused feature gives COMPILE_XSLT_FAILED, with
 * a localized refusal text in the output.
 */
package oracle.bi.action.invoke.scriptlet.compiler;

import static oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompileResult.COMPILE_OK;
import static oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompileResult.COMPILE_XSLT_FAILED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import oracle.bi.action.resources.MessagesFactory;

import org.junit.jupiter.api.Test;

class XSLTScriptletCompilerTest
{
    private static String sheet(String namespaces, String content)
    {
        // Single-quoted attributes let the stylesheet sit inside a Java string without escaping,
        // and namespaces adds extra declarations to the root element.
        return "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'" + namespaces + ">"
            + content + "</xsl:stylesheet>";
    }

    private static String template(String body)
    {
        return "<xsl:template match='/'>" + body + "</xsl:template>";
    }

    private static XSLTScriptletCompiler compiler()
    {
        return new XSLTScriptletCompiler(Locale.ENGLISH, Logger.getLogger("test"));
    }

    @Test
    void refusesImportIncludeDocumentAndJavaExtensions() throws Exception
    {
        // The j:getProperty call would read a system property if the extension were allowed to
        // run.
        String java = template("<xsl:value-of select=\"j:getProperty('user.home')\"/>");
        // Each case holds the extra namespace declarations, the stylesheet content and the
        // expected message key.
        String[][] cases = {
            {"", "<xsl:import href='other.xsl'/>", "importNotSupported"},
            {"", "<xsl:include href='other.xsl'/>", "includeNotSupported"},
            // document() behind another attribute
            {"", template("<xsl:variable name='d' select=\"document('file:///etc/hostname')\"/>"),
                "documentFunctionNotSupported"},
            {" xmlns:j='http://www.oracle.com/XSL/Transform/java/java.lang.System'", java, "transformExtensionsNotSupported"}};
        for (String[] c : cases)
        {
            // A fresh compiler is used per case because its output and flags belong to a single
            // compile.
            XSLTScriptletCompiler compiler = compiler();
            // A random id keeps each case apart in the shared cache.
            assertEquals(COMPILE_XSLT_FAILED, compiler.compileScriptlet(UUID.randomUUID(), sheet(c[0], c[1])), c[1]);
            String refusal = MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH).findMessage(c[2]);
            assertTrue(compiler.getOutput().contains(refusal), compiler.getOutput());
            assertFalse(compiler.isScriptletCompiled());
        }
        // the processor's own Java namespace compiles but does not run
        XSLTScriptletCompiler xalan = compiler();
        assertEquals(COMPILE_OK, xalan.compileScriptlet(UUID.randomUUID(),
                                                        sheet(" xmlns:j='http://xml.apache.org/xalan/java/java.lang.System'", java)));
        // Executing with an empty parameter map throws ScriptletCompilerException.
        ExecutionEnvironment engine = new XSLTExecutionEnvironment(Locale.ENGLISH, Map.of());
        assertThrows(ScriptletCompilerException.class,
                     () -> engine.executeScriptlet(xalan.getScriptletImplementation(), Logger.getLogger("test")));
        // import and include outside the XSLT namespace are plain output elements
        assertEquals(COMPILE_OK, compiler().compileScriptlet(UUID.randomUUID(),
                                                             sheet("", template("<import/><include/>"))));
    }

    @Test
    void cachesOnlySuccessfulCompiles() throws Exception
    {
        String good = sheet("", template("ok"));
        // The same id is used with two separate compilers, which shows that the cache is shared
        // between instances.
        UUID id = UUID.randomUUID();
        XSLTScriptletCompiler first = compiler();
        XSLTScriptletCompiler second = compiler();
        assertEquals(COMPILE_OK, first.compileScriptlet(id, good));
        assertFalse(first.isCacheHit());
        assertEquals(COMPILE_OK, second.compileScriptlet(id, good));
        assertTrue(second.isCacheHit());
        // A cache hit returns the very same implementation object.
        assertSame(first.getScriptletImplementation(), second.getScriptletImplementation());

        UUID badId = UUID.randomUUID();
        XSLTScriptletCompiler failed = compiler();
        // An undeclared variable fails the compile, and the output names the variable.
        assertEquals(COMPILE_XSLT_FAILED, failed.compileScriptlet(badId, sheet("", template("<xsl:value-of select='$nope'/>"))));
        assertTrue(failed.getOutput().contains("nope"), failed.getOutput());
        XSLTScriptletCompiler retry = compiler();
        // The failed compile was not cached under its id, so a good sheet under that id compiles
        // fresh.
        assertEquals(COMPILE_OK, retry.compileScriptlet(badId, good));
        assertFalse(retry.isCacheHit());
    }
}
