/*
 * Fetches a text file from an FTP server as an array of lines, for a board of notices. Connection
 * handling follows the same order as the login variant: loginServer, then readFromLink, then
 * ftpDisconnect. Here, however, loginServer discards the login result. readFromLink skips the
 * first line and keeps every other line; getWebContent then returns that array.
 */
package com.evleza.ggvschlerapp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;

class MyFTPClientFunctionsSchwarzesBrett {
    public FTPClient mFTPClient = null;
    /**
     * Starts as a zero-length array, so getWebContent returns no lines before a successful read.
     */
    public String[] webContent = new String[0];



    public MyFTPClientFunctionsSchwarzesBrett()
    {
        mFTPClient = new FTPClient();
    }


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
     * The outcome of the login is not reported; a failure only shows up when readFromLink gets no
     * stream.
     */
    public void loginServer(String username, String password, String server)
    {
        try{
            // conectFTPserver may have connected already; a second connect would leave that socket open
            if (!mFTPClient.isConnected()) mFTPClient.connect(server);
            mFTPClient.enterLocalPassiveMode();
            mFTPClient.login(username,password);
        }
        catch (Exception e)
        {
            Log.d("ErrorMessage","Could not login");
        }
    }

    public void readFromLink(String link)
    {
        BufferedReader reader=null;
        InputStream is = null;
        try
        {
            is = mFTPClient.retrieveFileStream(link);
            // null: the file is missing or the server refused it, so the board stays empty
            if (is == null) return;
            reader = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
            String line = reader.readLine();
            System.out.println("Test: " + line);
            line = reader.readLine();
            // Lines go into a list because their count is unknown. The field is replaced only
            // after the loop finishes, so a read error partway through keeps the earlier content.
            ArrayList<String> temp = new ArrayList<>();
            while (line != null)
            {
                temp.add(line);
                line =reader.readLine();
            }
            webContent = temp.toArray(new String[0]);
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
     * Returns the field's array itself, so changes made by the caller show in this object.
     */
    public String[] getWebContent ()
    {
        return webContent;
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
}
