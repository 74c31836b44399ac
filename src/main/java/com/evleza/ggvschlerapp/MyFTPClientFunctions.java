/*
 * Wraps an Apache Commons Net FTPClient to read the block of lines that belongs to one student
 * from a text file on the server. Callers connect, log in, call readFromLink, read the result with
 * getWebContent, then call ftpDisconnect. Failures along the way are logged or printed rather than
 * thrown, so a failed connect or login shows up as an empty webContent.
 */
package com.evleza.ggvschlerapp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.net.ftp.FTPClient;

class MyFTPClientFunctions {
    /**
     * One client per instance, and its connection state carries across the calls below.
     */
    public FTPClient mFTPClient = null;
    public String webContent;

    MyFTPClientFunctions() {
        // Starts empty; each collected line is appended after a space.
        webContent = "";
        mFTPClient = new FTPClient();
    }

    public void conectFTPserver(String server) {
        try {
            mFTPClient.connect(server);
        } catch (IOException e) {
            Log.d("ErrorMessage", "Could not connect");
        }
    }

    public void loginServer(String username, String password, String server) {
        try {
            // conectFTPserver may have connected already; a second connect would leave that socket open
            if (!mFTPClient.isConnected()) mFTPClient.connect(server);
            // Passive mode has the client open the data connections that retrieveFileStream uses.
            mFTPClient.enterLocalPassiveMode();
            mFTPClient.login(username, password);
        } catch (Exception e) {
            Log.d("ErrorMessage", "Could not login");
        }
    }

    /**
     * Returns true only when both logout and disconnect succeed.
     */
    public boolean ftpDisconnect() {
        try {
            mFTPClient.logout();
            mFTPClient.disconnect();
            return true;
        } catch (Exception e) {
            Log.d("ErrorMessage", "Error occurred while disconnecting from ftp server.");
            // A failed logout, such as on a dropped connection, still closes the socket
            try { mFTPClient.disconnect(); } catch (IOException ignored) { }
        }
        return false;
    }

    /**
     * Collects the lines following the matching "Schueler:" entry into webContent,
     * up to the next "Schueler:" entry.
     */
    public void readFromLink(String link, String vorname, String nachname, String token) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String stringText = null;
        try {

            inputStream = mFTPClient.retrieveFileStream(link);
            // null: the file is missing or the server refused it, so webContent stays empty
            if (inputStream == null) return;
            // The file is decoded as ISO-8859-1.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
            System.out.println("Test" + stringText);
            String currentLine = bufferedReader.readLine();
            // Set once a header line matches all three fields; from then on, non-header lines are
            // collected.
            boolean user = false;
            while (currentLine != null) {
                if (currentLine.contains("Schueler:")) {
                    if (!user) {
                        currentLine = currentLine.replace("Schueler:", "");
                        // Header format is "Schueler:Nachname,Vorname,Token". For example,
                        // "Schueler:A,B,t1" gives temp = ["A","B","t1"], which matches nachname
                        // "A", vorname "B" and token "t1".
                        String temp[] = currentLine.split(",");
                        Log.i("Nachname", nachname);
                        Log.i("Temp0", temp[0]);

                        if (nachname.equals(temp[0])) {
                            if (vorname.equals(temp[1])) {
                                if (token.equals(temp[2])) {
                                    user = true;
                                }
                            }
                        }


                    } else {
                        // A second header after the match ends the student's block.
                        break;
                    }
                } else {
                    if (user) {

                        // For example, lines "x" then "y" after the match give webContent " x y".
                        webContent = (webContent + " " + currentLine);
                        System.out.println("Line: " + currentLine);
                    }


                }
                currentLine = bufferedReader.readLine();


            }
        } catch (UnsupportedEncodingException e) {
            System.out.println("error");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("error: Maybe couldnt connect to server");
        } finally {
            try {
                // Closing the reader also closes the stream it wraps; the stream is closed here
                // only when the reader exists.
                if (bufferedReader != null) {
                    bufferedReader.close();
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Contains every line appended by earlier readFromLink calls on this instance, because
     * webContent is set only in the constructor.
     */
    public String getWebContent() {
        return webContent;
    }
}
