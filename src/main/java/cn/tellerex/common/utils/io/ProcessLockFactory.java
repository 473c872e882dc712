package cn.tellerex.common.utils.io;

import cn.tellerex.common.exception.BusinessSilentException;
import cn.tellerex.common.exception.CommonExceptions;
import cn.tellerex.common.utils.AssertUtils;
import cn.tellerex.common.utils.IOUtils;
import cn.tellerex.common.utils.jvm.JvmRuntimeInfoFetcher;
import cn.tellerex.common.utils.network.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 进程锁工厂类
 * <pre>
 * 使用详见: link cn.tellerex.common.utils.io.ProcessLockFactory#getLock(String, String)
 * </pre>
 */
public class ProcessLockFactory {

    /**
     * 进程锁接口
     */
    public interface Lock extends AutoCloseable {

        /**
         * 加锁;特别注意仅尝试加锁一次;如果失败直接返回
         *
         * @return 成功/失败
         */
        boolean lock();

        /**
         * 解锁
         */
        void unlock();
    }

    /**
     * 获取进程锁
     * <p>尝试从文件系统加锁</p>
     * <pre>
     * 典型使用方法如下(注意: 需要用 try-with-resource 结束以释放锁):
     * <code>
     *     try(final Lock lock = ProcessLockFactory.getLock("/xxxx/xxx","orderNo")){
     *         if(lock.lock()){
     *             // 加锁成功
     *             System.out.println("加锁成功");
     *         } else {
     *             // 加锁失败 - 抛出异常, 不处理
     *         }
     *     }
     *
     * </code>
     * </pre>
     *
     * @param lockFolderPath 锁文件存放的目录
     * @param lockFileName   业务锁名称
     * @return 返回枷锁接口
     */
    public static Lock getLock(String lockFolderPath, String lockFileName) {
        // Defaults to locks that expire one day after the lock file was last modified.
        return ProcessLockFactory.getLock(lockFolderPath, lockFileName, TimeUnit.DAYS, 1);
    }

    /**
     * 获取进程锁
     * <p>尝试从文件系统加锁</p>
     * <pre>
     * 典型使用方法如下(注意: 需要用 try-with-resource 结束以释放锁):
     * <code>
     *     try(final Lock lock = ProcessLockFactory.getLock("/xxxx/xxx","orderNo")){
     *         if(lock.lock()){
     *             // 加锁成功
     *             System.out.println("加锁成功");
     *         } else {
     *             // 加锁失败 - 抛出异常, 不处理
     *         }
     *     }
     *
     * </code>
     * </pre>
     *
     * @param lockFolderPath 锁文件存放的目录
     * @param lockFileName   业务锁名称
     * @param timeUnit       锁过期时间 Day:天, Hours:小时, Minutes:分钟, Seconds:秒, Milliseconds:毫秒
     * @param lockExpireTime 过期时间
     * @return 返回枷锁接口
     */
    public static Lock getLock(String lockFolderPath, String lockFileName, final TimeUnit timeUnit, final int lockExpireTime) {
        String trimmedLockFolderPath = StringUtils.trim(lockFolderPath);
        String trimmedBusinessKey = StringUtils.trim(lockFileName);

        AssertUtils.hasText(trimmedLockFolderPath, CommonExceptions.PARAM_ERROR, "Lock folder is blank");
        AssertUtils.hasText(trimmedBusinessKey, CommonExceptions.PARAM_ERROR, "Lock file name is blank");
        final File lockFolder = new File(trimmedLockFolderPath);
        // The result of mkdirs is not checked here. If the folder is missing, lock() later returns
        // false.
        if (!lockFolder.exists()) {
            lockFolder.mkdirs();
        }

        // The process id is read once here, written into the lock file, and compared on unlock to
        // decide ownership.
        final JvmRuntimeInfoFetcher.JvmRuntimeInfo jvmRuntimeInfo = JvmRuntimeInfoFetcher.getInfo();
        return new Lock() {

            @Override
            public void close() {
                // close always unlocks, even when lock() returned false. If another live process
                // holds the file, this throws BusinessSilentException.
                this.unlock();
            }

            @Override
            public boolean lock() {
                // Only IOException maps to false; other exceptions leave this method.
                try {
                    final File lockFile = new File(lockFolder.getPath() + "/" + lockFileName);
                    if (lockFile.exists()) {
                        // An expired lock is taken over even if its holder is still running.
                        if (!isLockExpired(lockFile, timeUnit, lockExpireTime)) {
                            // 文件存在且未过期，加锁失败
                            return false;
                        }
                        // 锁已过期，删除旧锁文件后重新加锁
                        lockFile.delete();
                    }
                    // createNewFile checks and creates in one step. If another process creates the
                    // file after the exists check, this returns false instead of sharing the lock.
                    final boolean createFileSuccess = lockFile.createNewFile();
                    if (!createFileSuccess) {
                        // 创建文件失败，加锁失败
                        return false;
                    }
                    // The file holds only the decimal process id, which unlock compares as text.
                    IOUtils.write(String.valueOf(jvmRuntimeInfo.getProcessId()).getBytes(StandardCharsets.UTF_8), new FileOutputStream(lockFile));
                    return true;
                } catch (IOException e) {
                    //加锁过程发生异常
                    return false;
                }

            }

            @Override
            public void unlock() {
                try {
                    final File lockFile = new File(UrlUtils.join(trimmedLockFolderPath, lockFileName));
                    if (!lockFile.exists()) {
                        // 文件不存在,直接返回
                        return;
                    }
                    // An expired file is deleted at once, as lock() would take it over; deleting
                    // it at this JVM's exit could remove a newer lock of another process.
                    if (isLockExpired(lockFile, timeUnit, lockExpireTime)) {
                        //如果锁过期，则直接删除文件
                        lockFile.delete();
                    } else {
                        //判断当前进程，获取文件保存进程号
                        final byte[] processId = IOUtils.getBytes(new FileInputStream(lockFile));
                        final String pid = new String(processId, StandardCharsets.UTF_8);
                        if (Objects.equals(String.valueOf(jvmRuntimeInfo.getProcessId()), pid)) {
                            lockFile.delete();
                        } else {
                            // This is also caught below and rethrown with the 解锁失败 prefix.
                            throw new BusinessSilentException(String.format("当前进程锁属于进程[%s]", pid));
                        }
                    }
                } catch (Exception e) {
                    throw new BusinessSilentException(String.format("解锁失败:%s", e.getMessage()));
                }
            }
        };
    }

    /**
     * 判断锁是否过期
     *
     * @param file           锁文件
     * @param timeUnit       过期时间单位
     * @param lockExpireTime 过期时间
     * @return 如果锁过期，返回true;否则返回false
     */
    private static boolean isLockExpired(File file, final TimeUnit timeUnit, int lockExpireTime) {
        // A null unit or an expiry below 1 means the lock never expires.
        if (timeUnit == null || lockExpireTime < 1) {
            return false;
        }
        final long lastModified = file.lastModified();
        // Age is measured from the last modification. DAYS and 1 give 86,400,000 ms, so a file
        // written 25 hours ago is expired.
        return System.currentTimeMillis() - lastModified > timeUnit.toMillis(lockExpireTime);
    }
}
