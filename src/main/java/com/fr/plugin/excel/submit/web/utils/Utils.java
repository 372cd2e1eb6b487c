/*
 * Reads an HTTP request body into a byte array, stopping at the declared content length if there
 * is one and at end of stream otherwise. Read errors are logged, and the bytes read so far are
 * still returned.
 */
package com.fr.plugin.excel.submit.web.utils;

import com.fr.log.FineLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class Utils {

    public static byte[] getInfoFromRequest(HttpServletRequest request) {

        int length = request.getContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ServletInputStream in = null;
        try {
            in = request.getInputStream();
            // a single read may return fewer bytes than requested
            byte[] buffer = new byte[8192];
            int offset = 0;
            // A negative length means the length is unknown, so the loop runs until read returns
            // -1. For example, a length of 20000 gives reads of 8192, 8192 and then 3616 bytes.
            while (length < 0 || offset < length) {
                int toRead = length < 0 ? buffer.length : Math.min(buffer.length, length - offset);
                int count = in.read(buffer, 0, toRead);
                if (count < 0) {
                    break;
                }
                out.write(buffer, 0, count);
                offset += count;
            }
            in.close();
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage());
        }finally {
            if(null !=in){
                try {
                    in.close();
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage());
                }
            }
        }

        // Never null: after an IOException this holds the partial, possibly empty, data.
        return out.toByteArray();

    }
}
