/*
 * Compares the process id, user name and home directory from JvmRuntimeInfoFetcher with the values
 * the JDK reports for the running JVM.
 */
package cn.tellerex.common.utils.jvm;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JvmRuntimeInfoFetcherTest {

    @Test
    void readsThisJvm() {
        JvmRuntimeInfoFetcher.JvmRuntimeInfo info = JvmRuntimeInfoFetcher.getInfo();
        assertEquals(ProcessHandle.current().pid(), info.getProcessId());
        assertEquals(System.getProperty("user.name"), info.getUser());
        assertEquals(System.getProperty("user.home"), info.getHomeDirectoryOfUser());
    }
}
