/*
 * Covers the file-based lock from ProcessLockFactory: a lock is a file, named after the lock,
 * inside a folder, and it holds the owning process id as text. Taking the lock fails while the
 * file exists, unless the file is older than the expiry. close removes the file, while a file
 * owned by another process is left in place and unlocking it throws.
 */
package cn.tellerex.common.utils.io;

import cn.tellerex.common.exception.BusinessException;
import cn.tellerex.common.exception.BusinessSilentException;
import cn.tellerex.common.utils.jvm.JvmRuntimeInfoFetcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcessLockFactoryTest {

    /**
     * JUnit gives each test a fresh empty directory, so lock files never carry over between tests.
     */
    @TempDir
    Path dir;

    String pid() {
        // The lock file's content is compared with this JVM's process id written as decimal text.
        return String.valueOf(JvmRuntimeInfoFetcher.getInfo().getProcessId());
    }

    @Test
    void lockIsExclusiveAndCloseRemovesTheFile() throws Exception {
        File lockFile = dir.resolve("locks/order-1").toFile();
        // The folder is padded with spaces to show that it is trimmed, and its locks subfolder
        // does not exist yet, so the lock must create it.
        try (ProcessLockFactory.Lock lock = ProcessLockFactory.getLock(" " + dir.resolve("locks") + " ", "order-1")) {
            assertTrue(lock.lock());
            assertEquals(pid(), new String(Files.readAllBytes(lockFile.toPath()), StandardCharsets.UTF_8));
            // A second Lock for the same name fails even inside the owning process, because only
            // the file decides.
            assertFalse(ProcessLockFactory.getLock(dir.resolve("locks").toString(), "order-1").lock());
        }
        assertFalse(lockFile.exists());
        assertTrue(ProcessLockFactory.getLock(dir.toString(), "order-1").lock());
    }

    @Test
    void expiredLockIsTakenOver() throws Exception {
        File lockFile = dir.resolve("job").toFile();
        Files.write(lockFile.toPath(), "1".getBytes(StandardCharsets.UTF_8));
        // A 25-hour-old file owned by process id 1.
        assertTrue(lockFile.setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25)));

        // With unit null and amount 0 the old file is not taken over, while the two-argument
        // getLock does take it over, so its default expiry is under 25 hours, and it rewrites the
        // file with this process id.
        assertFalse(ProcessLockFactory.getLock(dir.toString(), "job", null, 0).lock());
        assertTrue(ProcessLockFactory.getLock(dir.toString(), "job").lock());
        assertEquals(pid(), new String(Files.readAllBytes(lockFile.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void closeOfAnExpiredLockRemovesTheFileAtOnce() throws Exception {
        File lockFile = dir.resolve("job").toFile();
        ProcessLockFactory.Lock lock = ProcessLockFactory.getLock(dir.toString(), "job", TimeUnit.HOURS, 1);
        assertTrue(lock.lock());
        // Moving the modification time two hours back makes the one-hour lock expired before
        // close, and close still deletes the file.
        assertTrue(lockFile.setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)));
        lock.close();
        assertFalse(lockFile.exists());
    }

    @Test
    void lockOfAnotherProcessStaysAndUnlockSaysSo() throws Exception {
        File lockFile = dir.resolve("job").toFile();
        // 999999999 is not this process id, so the file belongs to another process.
        Files.write(lockFile.toPath(), "999999999".getBytes(StandardCharsets.UTF_8));

        ProcessLockFactory.Lock lock = ProcessLockFactory.getLock(dir.toString(), "job");
        assertFalse(lock.lock());
        // unlock refuses to delete another owner's file and puts that owner's id in the message.
        BusinessSilentException e = assertThrows(BusinessSilentException.class, lock::unlock);
        assertThat(e.getMessage()).contains("解锁失败", "999999999");
        assertTrue(lockFile.exists());
    }

    @Test
    void blankFolderOrNameIsRefused() {
        // A blank folder fails with code 400; a null name is refused as well.
        BusinessException e = assertThrows(BusinessException.class, () -> ProcessLockFactory.getLock(" ", "job"));
        assertEquals(400, e.getCode());
        assertThrows(BusinessException.class, () -> ProcessLockFactory.getLock(dir.toString(), null));
    }
}
