/*
 * Keeps player messages and per-player notification rows in two SQL tables over one shared JDBC
 * connection. Each public call wraps its SQL in a Job and passes it to run, which either runs it
 * on the caller's thread or queues it on the single worker thread. connect and deleteMessages go
 * through await instead and block until the worker has finished. The config and connection fields
 * are static state read by every job, so connect must run before anything else, and connection()
 * reopens the link whenever a job finds it missing or invalid.
 */
package ru.welrovio.side.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.minecraft.entity.player.EntityPlayer;

import ru.welrovio.messagesender.config.ServerMainConfig;
import ru.welrovio.messagesender.data.MessageContainer;

/**
 * The message store. Every database call runs on one worker thread, in the order it was asked
 * for, and hands its result to the callback on that thread. A call whose boolean is true runs at
 * once on the calling thread instead; callers pass true only from inside another callback, so the
 * write is done before the next queued call reads.
 * Types: 0 unread, 1 read, 2 declined, 3 accepted, 4 returned items or money.
 */
public final class Messenger {
    /**
     * One daemon thread runs the queue in submission order, so a call queued after a write always
     * runs after it, and pending work never keeps the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "MessageSender database");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Set by connect and read by every job through messages(), notifications() and connection(); a
     * job run before connect throws on it, and run prints that exception.
     */
    private static ServerMainConfig config;
    private static Connection connection;

    private Messenger() {
    }

    /**
     * SQL work that is handed the open connection; an SQLException it throws is printed by run or
     * rethrown by await.
     */
    private interface Job {
        void run(Connection connection) throws SQLException;
    }

    /**
     * Keeps the config's URL, user, password and table names, connects and creates the two tables
     * when missing; waits for that and throws when it fails.
     */
    public static void connect(ServerMainConfig serverConfig) {
        // Stored before the job is queued because the job's messages() and notifications() read
        // it.
        config = serverConfig;
        await(c -> {
            try (Statement statement = c.createStatement()) {
                // id auto-increments, which the newest-first ORDER BY id DESC below relies on;
                // type holds the codes listed on the class.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + messages() + " (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,"
                        + " sender VARCHAR(64) NOT NULL, receiver VARCHAR(64) NOT NULL, time DATETIME(3) NOT NULL,"
                        + " send_items MEDIUMBLOB, money_send INT NOT NULL, money_request INT NOT NULL, type INT NOT NULL)");
                // player is the primary key, so each name has at most one notification row.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + notifications() + " (player VARCHAR(64) NOT NULL PRIMARY KEY)");
            }
        });
    }

    /**
     * Stores the message and a notification for its receiver, then calls the callback.
     */
    public static void addMessage(MessageContainer container, boolean now, Runnable callback) {
        run(now, c -> {
            try {
                MessageContainer.write(c, messages(), container);
                // INSERT IGNORE skips the row when the receiver already has a notification, so a
                // second message to the same player leaves one row instead of failing on the
                // primary key.
                try (PreparedStatement statement = c.prepareStatement("INSERT IGNORE INTO " + notifications() + " (player) VALUES (?)")) {
                    // Lower-cased so the key matches the lower-case names that getNotifications
                    // returns and deleteNotification takes.
                    statement.setString(1, container.getReceiver().toLowerCase());
                    statement.executeUpdate();
                }
            } finally {
                // In finally, so the callback runs even when a statement throws; the exception
                // still reaches run, which prints it.
                callback.run();
            }
        });
    }

    /**
     * Calls found with the message, or notFound when there is no such id.
     */
    public static void getMessage(int id, Consumer<MessageContainer> found, Runnable notFound) {
        run(false, c -> {
            // id is the primary key, so the list has zero or one entry.
            List<MessageContainer> list = select(c, "SELECT * FROM " + messages() + " WHERE id = ?", id);
            if (list.isEmpty())
                notFound.run();
            else
                found.accept(list.get(0));
        });
    }

    /**
     * Messages the player (lower-case name) sent or received, newest first; names compare
     * ignoring case.
     */
    public static void getMessagesParticipant(String name, Consumer<List<MessageContainer>> callback) {
        // name fills both placeholders and must already be lower case, because only the stored
        // columns are lowered.
        run(false, c -> callback.accept(select(c, "SELECT * FROM " + messages() + " WHERE LOWER(sender) = ? OR LOWER(receiver) = ? ORDER BY id DESC", name, name)));
    }

    /**
     * Every message, newest first.
     */
    public static void getMessagesAll(Consumer<List<MessageContainer>> callback) {
        run(false, c -> callback.accept(select(c, "SELECT * FROM " + messages() + " ORDER BY id DESC")));
    }

    public static void setMessageStatus(int id, int type) {
        setMessageStatus(id, type, false, () -> {
        });
    }

    /**
     * Sets the type, then calls the callback. Read (1) replaces only unread (0), so opening a
     * message again never undoes a decline, an accept or a return.
     */
    public static void setMessageStatus(int id, int type, boolean now, Runnable callback) {
        run(now, c -> {
            // For type 1 the SQL reads "... WHERE id = ? AND type = 0"; an update that matches no
            // row changes nothing, and the callback is still called.
            try (PreparedStatement statement = c.prepareStatement("UPDATE " + messages() + " SET type = ? WHERE id = ?" + (type == 1 ? " AND type = 0" : ""))) {
                statement.setInt(1, type);
                statement.setInt(2, id);
                statement.executeUpdate();
            } finally {
                callback.run();
            }
        });
    }

    /**
     * How many messages the player sent that are still unread (type 0).
     */
    public static void countUnread(EntityPlayer player, Consumer<Integer> callback) {
        run(false, c -> {
            // LOWER on the column and toLowerCase on the name make the match ignore case on both
            // sides.
            try (PreparedStatement statement = c.prepareStatement("SELECT COUNT(*) FROM " + messages() + " WHERE LOWER(sender) = ? AND type = 0")) {
                statement.setString(1, player.func_70005_c_().toLowerCase());
                try (ResultSet result = statement.executeQuery()) {
                    // COUNT(*) always returns exactly one row, so next() needs no check.
                    result.next();
                    callback.accept(result.getInt(1));
                }
            }
        });
    }

    /**
     * Deletes every message and notification; waits for that and throws when it fails.
     */
    public static void deleteMessages() {
        // Runs behind every job already queued, so those finish before the tables are emptied.
        await(c -> {
            try (Statement statement = c.createStatement()) {
                statement.executeUpdate("DELETE FROM " + messages());
                statement.executeUpdate("DELETE FROM " + notifications());
            }
        });
    }

    /**
     * Removes the notification of the player (lower-case name).
     */
    public static void deleteNotification(String name) {
        run(false, c -> {
            try (PreparedStatement statement = c.prepareStatement("DELETE FROM " + notifications() + " WHERE player = ?")) {
                statement.setString(1, name);
                statement.executeUpdate();
            }
        });
    }

    /**
     * The lower-case names that have a notification.
     */
    static void getNotifications(Consumer<List<String>> callback) {
        run(false, c -> {
            List<String> names = new ArrayList<>();
            try (Statement statement = c.createStatement(); ResultSet result = statement.executeQuery("SELECT player FROM " + notifications())) {
                while (result.next())
                    names.add(result.getString(1));
            }
            // An empty list is passed when no player has a notification.
            callback.accept(names);
        });
    }

    /**
     * Binds params in order to placeholders 1, 2, ...; their number must match the ? marks in sql.
     * Each row becomes a container through MessageContainer.read.
     */
    private static List<MessageContainer> select(Connection c, String sql, Object... params) throws SQLException {
        List<MessageContainer> list = new ArrayList<>();
        try (PreparedStatement statement = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                statement.setObject(i + 1, params[i]);
            try (ResultSet result = statement.executeQuery()) {
                while (result.next())
                    list.add(MessageContainer.read(result));
            }
        }
        return list;
    }

    private static String messages() {
        return config.getMessagesTable();
    }

    private static String notifications() {
        return config.getNotificationTable();
    }

    /**
     * The open connection; a lost one is opened again.
     */
    private static Connection connection() throws SQLException {
        // isValid waits up to 5 seconds; a null or invalid connection is replaced by a new one
        // from the config's URL, user and password, and a failure there reaches the job's caller
        // as SQLException.
        if (connection == null || !connection.isValid(5))
            connection = DriverManager.getConnection(config.getDataBaseUrl(), config.getDataBaseUser(), config.getDataBaseUserPassword());
        return connection;
    }

    /**
     * Runs the job now on this thread, or queues it on the worker; a failure is printed.
     */
    private static void run(boolean now, Job job) {
        // Any exception, including one from connection(), is caught and printed, so a failed job
        // reaches its callback only when the job calls it in finally, as addMessage and
        // setMessageStatus do.
        Runnable task = () -> {
            try {
                job.run(connection());
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // With now true the job skips the queue and runs on the current thread; from inside a
        // worker job, that makes the write finish before any later queued read.
        if (now)
            task.run();
        else
            WORKER.execute(task);
    }

    /**
     * Queues the job and blocks the caller until the worker has run it. Calling this from inside a
     * job would leave the only worker waiting on itself, so it must be called from other threads.
     */
    private static void await(Job job) {
        try {
            WORKER.submit(() -> {
                job.run(connection());
                return null;
            }).get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the wait into an unchecked exception.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            // Unwraps the job's own exception so the message names the SQL failure rather than the
            // executor's wrapper.
            throw new IllegalStateException("MessageSender database: " + e.getCause(), e.getCause());
        }
    }
}
