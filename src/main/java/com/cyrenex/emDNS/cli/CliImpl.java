/*
 * Parses flags for the emom connection and one command, checks they are all present, then runs an
 * update or resolve through a Ui and prints the result. A Ui given to the constructor is used as
 * is; otherwise one is built from the parsed values on first run and kept in the field. Errors are
 * printed to standard error, not thrown.
 */
package com.cyrenex.emDNS.cli;

import com.cyrenex.emDNS.ui.Ui;
import com.cyrenex.emDNS.ui.UiFactory;

/**
 * Cli implementation
 */
final class CliImpl implements Cli {
    /**
     * Stays null until executeCommand builds one, unless supplied through the one-argument
     * constructor.
     */
    private Ui ui;

    CliImpl(){
        this(null);
    }

    CliImpl(Ui ui) {
        this.ui = ui;
    }

    @Override
    public void executeCommand(String[] args) {
        String emomHost = null;
        String emomUser = null;
        String emomPassword = null;
        String emomAddress = null;

        String option = null;
        String hostname = null;
        String ipAddress = null;

        // Stops before the last argument so args[i+1] is always in range; a flag in final position
        // has no value and is ignored. Flags match case-insensitively, and a repeated flag keeps
        // its last value.
        for(int i=0;i<args.length-1;i++){
            if(args[i].toLowerCase().equals("--emomhost")){
                emomHost = args[i+1];

            } else if(args[i].toLowerCase().equals("--emomuser")){
                emomUser = args[i+1];

            } else if(args[i].toLowerCase().equals("--emompassword")){
                emomPassword = args[i+1];

            } else if(args[i].toLowerCase().equals("--emomaddress")){
                emomAddress = args[i+1];

            } else if(args[i].toLowerCase().equals("--update")
                    && i<args.length-2){

                // Needs two values: with five args, --update at index 2 reads indices 3 and 4, but
                // at index 3 the bound check fails and it is skipped.
                option = "update";
                hostname = args[i+1];
                ipAddress = args[i+2];

            } else if(args[i].toLowerCase().equals("--resolve")){
                option = "resolve";
                hostname = args[i+1];
            }
        }

        // Only the first missing value is reported, in this fixed order.
        if(emomHost == null) {
            System.err.println("ERROR : emomHost must be provided.");
            System.err.println(USAGE);
        } else if(emomUser == null) {
            System.err.println("ERROR : emomUser must be provided.");
            System.err.println(USAGE);
        } else if(emomPassword == null) {
            System.err.println("ERROR : emomPassword must be provided.");
            System.err.println(USAGE);
        } else if(emomAddress == null) {
            System.err.println("ERROR : emomAddress must be provided.");
            System.err.println(USAGE);
        } else if(option == null) {
            System.err.println("ERROR : option(either --update or --resolve) must be provided along with all required parameters.");
            System.err.println(USAGE);
        } else {
            // Any failure from building the Ui or running the command is printed with its message
            // only, and the method still returns normally.
            try {
                if(ui == null) {
                    ui = UiFactory.createUi(emomHost, emomUser, emomPassword, emomAddress);
                }

                if(option.equals("update")){
                    ui.update(hostname, ipAddress);
                    System.out.println("hostname [" + hostname + "] updated with ipAddress [" + ipAddress + "]");

                } else {
                    System.out.println(ui.resolve(hostname));
                }
            } catch (Exception e) {
                System.err.println("Exception : " + e.getMessage());
            }
        }

    }
}
