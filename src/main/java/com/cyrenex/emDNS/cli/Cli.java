/*
 * Contract for the command-line front end: executeCommand takes the raw arguments, and USAGE holds
 * the help text printed on bad input.
 */
package com.cyrenex.emDNS.cli;

/**
 * Interface for command line.
 */
public interface Cli {
    String USAGE =
            "usage: java -jar emDNS.jar --emomHost EMOM_HOST --emomUser EMOM_USER --emomPassword EMOM_PASSWORD --emomAddress EMOM_ADDRESS OPTIONS\n" +
            "  --update HOSTNAME IPADDRESS\n" +
            "  --resolve HOSTNAME";

    void executeCommand(String[] args);
}
