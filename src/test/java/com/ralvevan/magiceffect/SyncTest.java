package com.ralvevan.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Arfgthur.Soltising;
import com.ralvevan.magiceffect.Evans.Avery;
import com.ralvevan.magiceffect.Greg.Dintwood.Vic;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Avery against the settings server replacement in stubs/, then the lists Rnefdsrr reads. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private File data;
    private Process server;

    @Before
    public void startServer() throws Exception {
        data = File.createTempFile("settings", ".tsv");
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/settings/SettingsServer.java", data.getPath(), "0").start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        Amsivcnger.SettingUrl = "http://localhost:" + port + "/settings?";
    }

    @After
    public void stopServer() {
        server.destroy();
        data.delete();
    }

    private void serve(String... lines) throws Exception {
        Files.write(data.toPath(), List.of(lines));
    }

    private static String app(int amid, String fullScreen) {
        return "AppMaster\t" + amid + "\t1\tcom.example.app" + amid + "\tApp " + amid + "\ticon" + amid + ".png\t"
                + fullScreen + "\tPhoto\t1";
    }

    /** Starts the app, which asks for Avery, and runs Avery as Android would until it stops itself. */
    private static void sync() throws Exception {
        TestSupport.startApp();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Avery.class.getName(), start.getComponent().getClassName());
        Avery avery = Robolectric.buildService(Avery.class, start).create().get();
        TestSupport.idleUntil(() -> shadowOf(avery).isStoppedBySelf(), 20000);
    }

    private static List<String> names(List<Vic> apps) {
        List<String> names = new ArrayList<>();
        for (Vic v : apps) {
            names.add(v.AppName);
        }
        return names;
    }

    @Test
    public void syncAppendsNewerAppsReplacesTrendingAndFillsHomeLists() throws Exception {
        serve(app(1, "banner1.png"), app(2, ""), "TodayTrandingMaster\t1\t2");
        sync();
        assertEquals("2", new Soltising(RuntimeEnvironment.getApplication()).getLastAMID());

        // The second sync asks after AMID 2: only apps 3 and 4 come, and trending is replaced.
        serve(app(1, "banner1.png"), app(2, ""), app(4, ""), app(3, "banner3.png"),
                "TodayTrandingMaster\t7\t3", "TodayTrandingMaster\t8\t1");
        sync();
        assertEquals("4", new Soltising(RuntimeEnvironment.getApplication()).getLastAMID());

        TestSupport.startApp();
        assertEquals(List.of("App 1", "App 2", "App 3", "App 4"), names(Vic.allAppsArrayList));
        assertEquals(List.of("App 1", "App 3"), names(Vic.withBannersArrayList));
        assertEquals(List.of("App 2", "App 4"), names(Vic.withoutBannersArrayList));
        assertEquals(List.of("App 1", "App 3"), names(Vic.commonAllAppsArrayList));
        assertEquals("com.example.app1", Vic.allAppsArrayList.get(0).PackageName);
    }

    @Test
    public void zeroFlagsSkipTheirTablesAndTheServiceStillStops() throws Exception {
        serve(app(1, ""), "TodayTrandingMaster\t1\t1");
        sync();
        // Nothing newer than AMID 1 and no trending rows: both flags are "0" and both tables stay.
        serve(app(1, ""));
        sync();
        TestSupport.startApp();
        assertEquals(List.of("App 1"), names(Vic.allAppsArrayList));
        assertEquals(List.of("App 1"), names(Vic.commonAllAppsArrayList));
        assertTrue(Vic.withBannersArrayList.isEmpty());
    }

    @Test
    public void aRowLackingAFieldRollsBackItsWholeTable() throws Exception {
        serve(app(1, ""), "TodayTrandingMaster\t1\t1");
        sync();
        // A server that answers rows the replacement never sends: the second of each table lacks a field.
        byte[] body = ("{\"AppDataSuccess\":\"1\",\"AppMaster\":[{\"AMID\":\"2\",\"DAID\":\"1\",\"PackageName\":\"p2\","
                + "\"AppName\":\"App 2\",\"IconPath\":\"\",\"FullScreenPath\":\"\",\"Category\":\"\",\"Status\":\"1\"},"
                + "{\"AMID\":\"3\"}],\"TodayTrandingSuccess\":\"1\",\"TodayTrandingMaster\":[{\"TTID\":\"2\",\"AMID\":\"2\"},"
                + "{\"TTID\":\"3\"}]}").getBytes(StandardCharsets.UTF_8);
        HttpServer partial = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        partial.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        partial.start();
        Amsivcnger.SettingUrl = "http://localhost:" + partial.getAddress().getPort() + "/settings?";
        try {
            sync();
        } finally {
            partial.stop(0);
        }
        // Neither table keeps part of the answer, and the next sync asks after AMID 1 again.
        assertEquals("1", new Soltising(RuntimeEnvironment.getApplication()).getLastAMID());
        TestSupport.startApp();
        assertEquals(List.of("App 1"), names(Vic.allAppsArrayList));
        assertEquals(List.of("App 1"), names(Vic.commonAllAppsArrayList));
    }
}
