// The stand-in server's console: loads the built plug-in jar like a server, enables it, runs 20
// ticks a second on one server thread and takes typed lines. Not a Minecraft server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.event.block.Action;

public final class Runner {
    private static final String USAGE = String.join("\n",
            "Lines: join <player> | quit <player> | perm <player> <permission>... | op <player>",
            "       as <player> <command> | click <player> <action> [count] | papi <player> <text>",
            "       wait <ticks> | stop | any other line is a console command");

    private Runner() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("Usage: java -jar stubs-1.0-server.jar <plug-in jar> [--without-placeholderapi]\n" + USAGE);
            return;
        }
        Logger rootLogger = Logger.getLogger("");
        Arrays.stream(rootLogger.getHandlers()).forEach(rootLogger::removeHandler);
        rootLogger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        StandInServer server = new StandInServer(new File("."), !Arrays.asList(args).contains("--without-placeholderapi"), System.out::println);
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Runner.class.getClassLoader());
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        boolean[] running = {true};
        CountDownLatch enabled = new CountDownLatch(1);
        Thread serverThread = new Thread(() -> {
            try {
                server.enable(loader);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println(USAGE);
            enabled.countDown();
            long nextTick = System.currentTimeMillis() + 50;
            while (running[0]) {
                try {
                    // Typed lines run as they come, between the ticks
                    Runnable line = queue.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                    if (line != null) line.run();
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (System.currentTimeMillis() >= nextTick) {
                    server.tick();
                    nextTick += 50;
                }
            }
            server.stop();
        }, "Server thread");
        serverThread.start();
        // Lines typed meanwhile wait, so that clicks do not reach the server all at once
        enabled.await();

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String read;
        while ((read = reader.readLine()) != null && !read.trim().equals("stop")) {
            String text = read.trim();
            String[] words = text.split("\\s+", 3);
            if (words[0].isEmpty()) continue;
            queue.add(() -> System.out.println("> " + text));
            try {
                switch (words[0]) {
                    case "wait": {
                        long until = server.getCurrentTick() + Long.parseLong(words[1]);
                        while (server.getCurrentTick() < until) Thread.sleep(5);
                        break;
                    }
                    case "click": {
                        String[] rest = words[2].split("\\s+");
                        Action action = Action.valueOf(rest[0]);
                        int count = rest.length > 1 ? Integer.parseInt(rest[1]) : 1;
                        for (int i = 0; i < count; i++) {
                            queue.add(() -> server.click(online(server, words[1]), action));
                            Thread.sleep(100);
                        }
                        break;
                    }
                    default:
                        queue.add(() -> run(server, words, text));
                }
            } catch (Exception e) {
                System.out.println("Could not read the line: " + e);
            }
        }
        queue.add(() -> running[0] = false);
        serverThread.join();
        System.exit(0);
    }

    private static void run(StandInServer server, String[] words, String line) {
        switch (words[0]) {
            case "join":
                try {
                    server.join(words[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "quit":
                server.quit(words[1]);
                break;
            case "perm":
                server.player(words[1]).addPermission(words[2].split("\\s+"));
                break;
            case "op":
                // This only sets the flag, with none of the message or saved operator list that a
                // Minecraft server's op command gives.
                server.player(words[1]).setOp(true);
                break;
            case "as":
                server.command(online(server, words[1]), words[2]);
                break;
            case "papi":
                System.out.println("[papi] " + StandInServer.plain(server.placeholders(online(server, words[1]), words[2])));
                break;
            default:
                // Only the plug-in's commands answer here, so unlike on a Minecraft server there
                // are no built-in commands such as help.
                server.command(server.getConsoleSender(), line);
        }
    }

    private static StandInPlayer online(StandInServer server, String name) {
        StandInPlayer player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }
}
