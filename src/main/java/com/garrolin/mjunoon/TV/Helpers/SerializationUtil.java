/*
 * Reads and writes single objects with Java object serialization, one file per call.
 */
package com.garrolin.mjunoon.TV.Helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtil {
   public static Object deserialize(File file) throws IOException,
           ClassNotFoundException {
       FileInputStream fileIn = new FileInputStream(file);
       ObjectInputStream oin = new ObjectInputStream(fileIn);
       // Returns the first object in the file as a plain Object for the caller to cast; closing
       // oin also closes fileIn.
       Object obj =  oin.readObject();
       oin.close();
       return  obj;
   }


   public static void serialize(String objectArray, File file)
           throws IOException, ClassNotFoundException {
       // Opening the stream truncates any existing file, so each call replaces the contents with
       // one serialized String.
       FileOutputStream fileOut = new FileOutputStream(file);
       ObjectOutputStream oout = new ObjectOutputStream(fileOut);
       oout.writeObject(objectArray);
       fileOut.close();
   }

}
