/*
 * Wraps one Apache Commons Net FTPClient per instance for checking a user and fetching that user's
 * text block from a server file. The expected order is loginServer (it connects only if not
 * already connected), then checkIfUserExists or readFromLink, then ftpDisconnect. Both readers
 * skip the file's first line and scan the rest line by line. readFromLink appends the matched
 * block to webContent, which getWebContent returns. Errors are logged and turned into false or an
 * unchanged result rather than thrown.
 */
package com.evleza.ggvschlerapp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.net.ftp.FTPClient;

class MyFTPClientFunctionsLogin {
    /**
     * Public and shared by every method, so one instance holds one connection and login session
     * for all reads.
     */
    public FTPClient mFTPClient = null;
    /**
     * Grows only through readFromLink, which appends and never resets it, so a second call adds to
     * what the first left.
     */
    public String webContent = "";



    public MyFTPClientFunctionsLogin()
    {
        mFTPClient = new FTPClient();
    }


    /**
     * A failed connect is only logged, so the caller learns nothing here; loginServer later checks
     * isConnected and tries again.
     */
    public void conectFTPserver(String server)
    {
        try {
            mFTPClient.connect(server);
        }
        catch (IOException e)
        {
            Log.d("ErrorMessage","Could not connect");
        }
    }

    /**
     * Returns the server's answer to the login, or false when connecting, setting the mode or
     * logging in throws.
     */
    public boolean loginServer(String username, String password, String server)
    {
        try{
            // conectFTPserver may have connected already; a second connect would leave that socket open
            if (!mFTPClient.isConnected()) mFTPClient.connect(server);
            // Passive mode is set before any transfer so that later retrieveFileStream calls open
            // their data connection from the client side.
            mFTPClient.enterLocalPassiveMode();
            return mFTPClient.login(username,password);
        }
        catch (Exception e)
        {
            Log.d("ErrorMessage","Could not login");
        }
        return false;
    }

    /**
     * Returns true only when both logout and disconnect succeed.
     */
    public boolean ftpDisconnect()
    {// Logout of ftp account and disconnect
        boolean erfolg;
        try {
            mFTPClient.logout();
            mFTPClient.disconnect();
            erfolg=true;
        }
        catch (Exception e)
        {
            Log.d("ErrorMessage", "Error occurred while disconnecting from ftp server.");
            // A failed logout, such as on a dropped connection, still closes the socket
            try { mFTPClient.disconnect(); } catch (IOException ignored) { }
            erfolg=false;
        }
       return erfolg;
    }

    /**
     * Reads the file as ISO-8859-1 and treats each later line as "first,last,token". Only lines
     * containing the token are split at commas, and all three fields must match exactly. Example:
     * vorname "Anna", nachname "Meier", token "abc" match the line "Anna,Meier,abc" and return
     * true. Note the field order is the reverse of readFromLink's.
     */
    public boolean checkIfUserExists(String link, String vorname, String nachname, String token)
    {
        BufferedReader reader=null;
        InputStream is = null;
        try
        {

            Log.i("Stufe", link);
            is = mFTPClient.retrieveFileStream(link);
            // null: the file is missing or the server refused it
            if (is == null) return false;
            reader = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
            String line = reader.readLine();
            System.out.println("Test" + line);
            // The first line is read and only printed, so a match on it is never possible.
            line = reader.readLine();
            boolean gefunden = false;


            while (line != null)
            {
                Log.i("Line", line);
                // The contains test only filters candidate lines; the equality check on field 2
                // decides.
                if (line.contains(token))
                {
                    if (gefunden)
                    {
                        break;
                    }
                    String[] temp = line.split(",");
                    Log.i("Name", temp[0]);

                    if (vorname.equals(temp[0]))
                    {
                        if (nachname.equals(temp[1]))
                        {
                            if (token.equals(temp[2]))
                            {
                                return true;
                            }
                        }
                    }
                }
                line =reader.readLine();
            }

        }
        catch (UnsupportedEncodingException e)
        {
            System.out.println("error");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("error: Maybe couldnt connect to server");
        }
        finally
        {
            if (reader != null) {
                try {
                    reader.close();
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached when no line matched, when the stream ended or when reading failed.
        return false;
    }


    /**
     * Reads the file as UTF-8 and looks for header lines "Schueler:last,first,token". Once a
     * header matches, each following line is appended to webContent with a leading space until the
     * next "Schueler:" line. Example: the lines "Schueler:Meier,Anna,abc", "Mathe",
     * "Schueler:Kurz,Ben,x" add " Mathe".
     */
    public void readFromLink(String link, String vorname, String nachname, String token)
    {
        BufferedReader reader=null;
        InputStream is = null;
        try
        {
           is = mFTPClient.retrieveFileStream(link);
            // A null stream means the server gave no file, so webContent is left as it was.
            if (is == null) return;
            reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            String line = reader.readLine();
            System.out.println("Test" + line);
            line = reader.readLine();
            boolean user=false;
            while (line != null)
            {
                if (line.contains("Schueler:"))
                {
                    // A header seen after the matching one ends the block.
                    if (user)
                    {
                        break;
                    }
                    // replace removes the prefix wherever it occurs, then the fields are last
                    // name, first name, token in that order.
                    String[] temp = line.replace("Schueler:","").split(",");
                    if (nachname.equals(temp[0]))
                    {
                        if (vorname.equals(temp[1]))
                        {
                            if (token.equals(temp[2]))
                            {
                                user = true;
                            }
                        }
                    }
                }
                else if (user)
                {
                    // Only lines after a matched header reach this; lines before it are ignored.
                    webContent+=" " + line;
                    System.out.println("Line: " + line);
                }
               line =reader.readLine();
            }

        }
        catch (UnsupportedEncodingException e)
        {
            System.out.println("error");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("error: Maybe couldnt connect to server");
        }
        finally
        {
            if (reader != null) {
                try {
                    reader.close();
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Holds text only after readFromLink has found a matching header.
     */
    public String getWebContent ()
    {
        return webContent;
    }

}
