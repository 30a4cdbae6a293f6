package com.obvolor.keyeventwrite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The key-event log: every event written once and in order, by the timed flush and then by stop. */
@RunWith(RobolectricTestRunner.class)
public class KeyEventFileManagerTest {

    @Test
    public void writesEveryEventOnceInOrder() throws Exception {
        KeyEventFileManager manager = KeyEventFileManager.getInstance();
        manager.stop(); // the boot of an earlier test may have started it elsewhere
        Thread.sleep(300);
        manager.start("keyeventtest");
        for (String event : new String[] {"a", "b", "c", "d"}) KeyEventWrite.write(event);
        Field root = KeyEventFileManager.class.getDeclaredField("LOG_PATH_SDCARD_DIR"); // fixed when the class loaded
        root.setAccessible(true);
        File log = new File(root.get(null) + "keyeventtest/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_keyevent.txt");
        Method timedFlush = KeyEventFileManager.class.getDeclaredMethod("writeToFile");
        timedFlush.setAccessible(true);
        for (int i = 0; i < 50 && !log.getParentFile().exists(); i++) Thread.sleep(20);
        Thread.sleep(300);
        timedFlush.invoke(manager);
        KeyEventWrite.write("e");
        Thread.sleep(300); // an event still queued when stop is called is dropped, as the manager documents
        manager.stop();
        List<String> events = new ArrayList<>();
        for (int i = 0; i < 100 && events.size() < 5; i++) {
            Thread.sleep(20);
            events.clear();
            if (log.exists()) for (String line : Files.readAllLines(log.toPath())) events.add(line.substring(line.indexOf('_') + 1));
        }
        assertEquals(List.of("a", "b", "c", "d", "e"), events);
    }

    @Test
    public void anEventAfterStopIsDroppedWithoutACrash() throws Exception {
        KeyEventFileManager manager = KeyEventFileManager.getInstance();
        manager.start("keyeventtest");
        Thread.sleep(300);
        manager.stop();
        Thread.sleep(300);
        KeyEventWrite.write("late");
    }
}
