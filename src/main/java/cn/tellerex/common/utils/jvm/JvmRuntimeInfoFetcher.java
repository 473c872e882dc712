/*
 * Reads the current process id, the user name and the user's home directory from the JVM and
 * returns them in a value object built through its Lombok builder and read through getters only.
 */
package cn.tellerex.common.utils.jvm;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

import lombok.Builder;
import lombok.Getter;

/**
 * 获取运行时的信息，如进程号、用户、用户主目录
 */
public class JvmRuntimeInfoFetcher {
    /**
     * 获取运行时的信息，如进程号、用户、用户主目录
     *
     * @return 运行时信息
     */
    public static JvmRuntimeInfo getInfo() {
        //获取PID()
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        // The runtime name is split at '@' and its first part is parsed as the process id; a first
        // part that is not a number makes parseLong throw NumberFormatException.
        long processId = Long.parseLong(runtime.getName().split("@")[0]);
        // 获取用户名
        String user = System.getProperty("user.name");
        // 获取用户主目录
        String homeDirectoryOfUser = System.getProperty("user.home");
        return JvmRuntimeInfo.builder().processId(processId).user(user).homeDirectoryOfUser(
                homeDirectoryOfUser).build();
    }

    @Builder
    @Getter
    public static class JvmRuntimeInfo {
        private long processId;

        private String user;

        private String homeDirectoryOfUser;
    }
}
