/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.session;

import com.cyrenex.emom.message.Message;
import com.cyrenex.emom.message.MessageFactory;
import com.cyrenex.emom.message.header.Header;
import com.cyrenex.emom.message.header.HeaderFactory;
import com.cyrenex.emom.message.payload.PayloadFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Session implementation on files: a folder per queue under the address, and one file per
 * message named SEQUENCE.ID that holds the TTL on its first line and then the payload. Host,
 * user and password are kept but not checked, as sign-in is not rebuilt.
 */
final class SessionImpl implements Session {
    private final String host;
    private final String user;
    private final String password;
    private final String address;
    private boolean connected;

    SessionImpl(String host, String user, String password, String address) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.address = address;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void connect() throws SessionException {
        try {
            Files.createDirectories(Paths.get(address));
            connected = true;
        } catch (IOException | InvalidPathException e) {
            throw new SessionException("Could not open emom address [" + address + "] : " + e.getMessage());
        }
    }

    @Override
    public List<Header> listHeaders(String queue) {
        List<Header> headers = new ArrayList<>();
        for (Path file : messageFiles(queue)) {
            headers.add(readMessage(file).getHeader());
        }
        return headers;
    }

    @Override
    public List<Message> listMessages(List<Header> headers, String queue) {
        List<String> ids = headers.stream().map(Header::getID).collect(Collectors.toList());
        List<Message> messages = new ArrayList<>();
        for (Path file : messageFiles(queue)) {
            if (ids.contains(id(file))) {
                messages.add(readMessage(file));
            }
        }
        return messages;
    }

    @Override
    public void removeMessages(Header header, String queue) {
        try {
            for (Path file : messageFiles(queue)) {
                if (id(file).equals(header.getID())) {
                    Files.delete(file);
                    return;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void sendMessages(List<Message> messages, String queue) {
        try {
            Path folder = Files.createDirectories(Paths.get(address, queue));
            List<Path> files = messageFiles(queue);
            // Numbered on from the last stored message, so that file names keep the order sent.
            long next = files.isEmpty() ? 0 : sequence(files.get(files.size() - 1)) + 1;
            for (Message message : messages) {
                Header header = message.getHeader();
                String content = header.getTTL() + "\n" + message.getPayload().getContent();
                Files.write(folder.resolve(String.format("%019d.%s", next++, header.getID())),
                        content.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The message files of the queue in the order sent; none when the queue has no folder yet.
     */
    private List<Path> messageFiles(String queue) {
        Path folder = Paths.get(address, queue);
        if (!Files.isDirectory(folder)) {
            return new ArrayList<>();
        }
        try (Stream<Path> files = Files.list(folder)) {
            return files.sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private long sequence(Path file) {
        String name = file.getFileName().toString();
        return Long.parseLong(name.substring(0, name.indexOf('.')));
    }

    private String id(Path file) {
        String name = file.getFileName().toString();
        return name.substring(name.indexOf('.') + 1);
    }

    private Message readMessage(Path file) {
        try {
            String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            int lineEnd = content.indexOf('\n');
            Header header = HeaderFactory.createHeader(id(file),
                    Long.valueOf(content.substring(0, lineEnd)));
            return MessageFactory.createMessage(header, PayloadFactory.createPayload(content.substring(lineEnd + 1)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
