/*
 * Stores the hostname database and a lock flag as messages on one emom queue, reached through a
 * single Session shared by all methods. persistDb serializes a Db, gzips and base64-encodes it
 * into a message with the db header ID. loadDb reverses those steps on the first such message it
 * finds. The lock is a separate message with the lock header ID: placeDbLock adds one, isDbLocked
 * checks for any, and removeDbLock deletes all. Each public method is synchronized, connects the
 * session first if needed, and reports failures as DbServiceException.
 */
package com.cyrenex.emDNS.db.service;

import com.sun.mail.util.BASE64DecoderStream;
import com.sun.mail.util.BASE64EncoderStream;
import com.cyrenex.emDNS.db.model.Db;
import com.cyrenex.emDNS.db.model.DbFactory;
import com.cyrenex.emom.message.Message;
import com.cyrenex.emom.message.MessageFactory;
import com.cyrenex.emom.message.header.Header;
import com.cyrenex.emom.message.header.HeaderFactory;
import com.cyrenex.emom.message.payload.PayloadFactory;
import com.cyrenex.emom.session.Session;
import com.cyrenex.emom.session.SessionException;
import com.cyrenex.emom.session.SessionFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Service implementation using the Emom Client
 */
final class EmomDbServiceImpl implements DbService {
    /**
     * Every message this class reads or writes lives on this one queue; the two header IDs below
     * tell the database message apart from the lock message.
     */
    static final String EMOM_MESSAGE_QUEUE = "em.dns.queue";
    static final String DB_HEADER_ID = "db";
    static final String LOCK_HEADER_ID = "lock";
    /**
     * Passed as the TTL of every header created here, for both db and lock messages.
     */
    static final Long EMOM_TTL = 100000000000000L;

    /**
     * Allow-list for deserialization in loadDb. DbImpl is package-private in another package, so
     * its name is taken from an instance built by DbFactory; HashMap and String cover its map
     * field and entries.
     */
    private static final Set<String> DB_CLASS_NAMES = new HashSet<>(Arrays.asList(
            DbFactory.createDb().getClass().getName(),
            HashMap.class.getName(),
            String.class.getName()));

    /**
     * Shared by all methods; each checks isConnected and connects lazily, so callers need no
     * separate connect step.
     */
    private final Session session;

    EmomDbServiceImpl(String host, String user, String password, String address)
            throws SessionException {

        this(SessionFactory.createSession(host, user, password, address));
    }

    /**
     * Takes an already created Session and does not connect it here.
     */
    EmomDbServiceImpl(Session emomSession){
        session = emomSession;
    }

    @Override
    public synchronized Db loadDb() throws DbServiceException {
        try {
            if(!session.isConnected()){
                session.connect();
            }
            List<Message> dbMessages = new ArrayList<>();

            List<Header> originalHeaders = session.listHeaders(EMOM_MESSAGE_QUEUE);
            for(Header h : originalHeaders){
                // Only the first header with the db ID is used, and messages are listed for that
                // single header; if none matches, dbMessages stays empty.
                if(h.getID().equals(DB_HEADER_ID)){
                    List<Header> tempHeaders = new ArrayList<>();
                    tempHeaders.add(h);
                    dbMessages = session.listMessages(tempHeaders, EMOM_MESSAGE_QUEUE);
                    break;
                }
            }

            if(dbMessages.size() > 0) {
                ByteArrayInputStream bais = null;
                BASE64DecoderStream bdecos = null;
                GZIPInputStream uzis = null;
                ObjectInputStream ois = null;
                try {
                    // Decoding undoes persistDb in reverse order: payload text to UTF-8 bytes,
                    // base64 decode, gunzip, then Java deserialization. Only the first listed
                    // message is read.
                    bais = new ByteArrayInputStream(dbMessages.get(0).getPayload().getContent().getBytes("UTF-8"));
                    bdecos = new BASE64DecoderStream(bais);
                    uzis = new GZIPInputStream(bdecos);
                    ois = new ObjectInputStream(uzis) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                            // Rejects the stream as soon as it names a class outside
                            // DB_CLASS_NAMES, before that class is resolved.
                            if (!DB_CLASS_NAMES.contains(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "Unexpected class in Db payload");
                            }
                            return super.resolveClass(desc);
                        }
                    };

                    Object obj = ois.readObject();
                    // A well-formed stream whose top object is an allowed non-Db class, such as a
                    // bare HashMap, is refused here.
                    if (!(obj instanceof Db)) {
                        throw new Exception("No Db object found");
                    } else {
                        return (Db) obj;
                    }
                } catch (Exception e) {
                    // The outer catch wraps this again, so the caller sees "Exception : Could not
                    // read Db object : ...".
                    throw new SessionException("Could not read Db object : " + e.getMessage());

                } finally {
                    // Closed outermost first; closeStream skips any stream left null when
                    // construction failed partway.
                    closeStream(ois);
                    closeStream(uzis);
                    closeStream(bdecos);
                    closeStream(bais);
                }
            } else {
                // Thrown outside the inner try, so the outer catch turns it into "Exception : "
                // followed by NO_DB_STORED, which callers can match at the end of the message.
                throw new SessionException(DbServiceException.NO_DB_STORED);
            }
        } catch (Exception e) {
            throw new DbServiceException("Exception : " + e.getMessage());
        }
    }

    @Override
    public synchronized void persistDb(Db db) throws DbServiceException {
        // A null db is rejected before any session work.
        if(db == null){
            throw new DbServiceException("db must be provided");
        }
        try {
            if(!session.isConnected()){
                session.connect();
            }

            ByteArrayOutputStream baos = null;
            BASE64EncoderStream bencos = null;
            GZIPOutputStream zos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                bencos = new BASE64EncoderStream(baos);
                zos = new GZIPOutputStream(bencos);
                oos = new ObjectOutputStream(zos);

                oos.writeObject(db);

                // The streams must be closed before reading baos, because closing flushes the GZIP
                // trailer and the final base64 characters. ByteArrayOutputStream keeps its
                // contents after close, so toString still works.
                closeStream(oos);
                closeStream(zos);
                closeStream(bencos);
                closeStream(baos);

                List<Message> emomMessages = new ArrayList<>();
                Header header = HeaderFactory.createHeader(DB_HEADER_ID, EMOM_TTL);
                // The payload is the base64 text, which loadDb turns back into bytes with UTF-8.
                Message msg = MessageFactory.createMessage(header, PayloadFactory.createPayload(baos.toString("UTF-8")));
                emomMessages.add(msg);

                // The new db message is sent before the old ones are removed, so a failed send
                // leaves the stored database in place.
                List<Header> originalHeaders = session.listHeaders(EMOM_MESSAGE_QUEUE);
                // Headers were listed before this send, so the loop below removes only database
                // messages that already existed, never the one just sent.
                session.sendMessages(emomMessages, EMOM_MESSAGE_QUEUE);
                for(Header h : originalHeaders){
                    if(h.getID().equals(DB_HEADER_ID)){
                        session.removeMessages(h, EMOM_MESSAGE_QUEUE);
                    }
                }

            } catch (Exception e) {
                // Closes whatever was opened before the failure, then converts the error to
                // SessionException so the outer catch adds the "Emom SessionException" prefix.
                closeStream(oos);
                closeStream(zos);
                closeStream(bencos);
                closeStream(baos);
                throw new SessionException("Could not convert Db object to emom Message : " + e.getMessage());
            }

        } catch (SessionException e) {
            // Only SessionException is caught here, because every failure inside the inner try has
            // already been converted to one.
            throw new DbServiceException("Emom SessionException : " + e.getMessage());
        }
    }

    @Override
    public synchronized Boolean isDbLocked() throws DbServiceException {
        try {
            if(!session.isConnected()){
                session.connect();
            }
            List<Header> headers = session.listHeaders(EMOM_MESSAGE_QUEUE);
            // Becomes true as soon as any header carries the lock ID; the lock message content is
            // never read.
            Boolean lockFound = false;
            for(Header h : headers){
                if(h.getID().equals(LOCK_HEADER_ID)){
                    lockFound = true;
                    break;
                }
            }
            return lockFound;
        } catch (Exception e) {
            throw new DbServiceException("Exception : " + e.getMessage());
        }
    }

    @Override
    public synchronized void placeDbLock() throws DbServiceException {
        try {
            if(!session.isConnected()){
                session.connect();
            }

            List<Message> emomMessages = new ArrayList<>();
            Header header = HeaderFactory.createHeader(LOCK_HEADER_ID, EMOM_TTL);
            Message msg = MessageFactory.createMessage(header, PayloadFactory.createPayload("emDNS Db Lock"));
            emomMessages.add(msg);

            // Each call adds a lock message without checking isDbLocked, so a second call leaves
            // two lock messages.
            session.sendMessages(emomMessages, EMOM_MESSAGE_QUEUE);

        } catch (Exception e) {
            throw new DbServiceException("Exception : " + e.getMessage());
        }
    }

    @Override
    public synchronized void removeDbLock() throws DbServiceException {
        try {
            if(!session.isConnected()){
                session.connect();
            }

            // Removes every header with the lock ID, so one call clears duplicate locks; with no
            // lock present it does nothing.
            List<Header> originalHeaders = session.listHeaders(EMOM_MESSAGE_QUEUE);
            for(Header h : originalHeaders){
                if(h.getID().equals(LOCK_HEADER_ID)){
                    session.removeMessages(h, EMOM_MESSAGE_QUEUE);
                }
            }
        } catch (Exception e) {
            throw new DbServiceException("Exception : " + e.getMessage());
        }
    }

    /**
     * Null-safe close that swallows IOException, so cleanup never replaces the exception being
     * reported.
     */
    void closeStream(Closeable stream){
        if(stream != null){
            try {
                stream.close();
            } catch (IOException ignored){
                // nothing to do here
            }
        }
    }
}
