/*
 * Program entry point that hands the arguments to a CliImpl with no preset Ui, so it builds one
 * itself.
 */
package com.cyrenex.emDNS.cli;

public final class CliFactory {
    CliFactory(){
        throw new IllegalStateException("This class should not be instantiated.");
    }

    public static void main(String[] args) {
        Cli cli = new CliImpl();
        cli.executeCommand(args);
    }
}
