/*
 * Loads a singleton map of string settings from the encoded asset ow_tracking_config.xml on the
 * first getInstance call. The asset is read as UTF-8 and URL-decoded. A character swap is then
 * undone and the result is Base64-decoded into XML. Each direct child element of the first
 * channelsdk element becomes a name/value pair. Any failure is logged and leaves the map empty or
 * partly filled, so get returns null and isDebug returns false instead of throwing.
 */
package net.jallarel.tracking.base.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jallarel.tracking.base.log.OwTrackingLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelConfig {
    private static final String ConfigFileName = "ow_tracking_config.xml";
    private static ChannelConfig instance;

    /**
     * Synchronized lazy creation: only the first caller's Context is used to read the asset, and
     * later Context arguments are ignored.
     */
    public static synchronized ChannelConfig getInstance(Context context){
        if(instance == null){
            instance = new ChannelConfig(context);
        }
        return instance;
    }

    private Map<String, String> channelConfig = new HashMap<>();

    private ChannelConfig(Context context){
        parseChannelConfig(context, ConfigFileName);
    }

    /**
     * Returns null both for a missing key and for an element that had no child node.
     */
    public String get(String key) {
        return channelConfig.get(key);
    }

    private void parseChannelConfig(Context context, String file) {
        String fileContent = getFileContentFromAssets(context, file);
        fileContent = decodeXml(fileContent);
        if (fileContent != null) {
            InputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(fileContent.getBytes("UTF-8"));

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                Document document = documentBuilder.parse(inputStream);
                Element root = document.getDocumentElement();

                Element SDKConfigNode;

                // getElementsByTagName searches all descendants, and only the first match is used.
                // With no channelsdk element, item(0) is null and the NullPointerException that
                // follows is caught below, leaving the map empty.
                NodeList items = root.getElementsByTagName("channelsdk");

                SDKConfigNode = (Element)items.item(0);
                NodeList configs = SDKConfigNode.getChildNodes();
                // Text, comment and whitespace nodes between elements are skipped. If an element
                // name repeats, the later value overwrites the earlier one.
                for (int i=0; i<configs.getLength(); i++) {
                    Node config = configs.item(i);
                    if (config.getNodeType() == Node.ELEMENT_NODE) {
                        String name = config.getNodeName();
                        Node valueNode = config.getFirstChild();
                        // An element with no child gives a null value.
                        String value = valueNode == null ? null : valueNode.getNodeValue();
                        channelConfig.put(name, value);
                    }
                }
            } catch (Throwable tr) {
                OwTrackingLog.e("parse channel config error", tr);
            }
        }
    }

    private String getFileContentFromAssets(Context context, String file) {
        InputStream inputStream = null;
        String result = null;
        try {
            inputStream = context.getAssets().open(file);
            // The buffer is sized from available() and filled by a single read call.
            int length = inputStream.available();
            byte [] buffer = new byte[length];
            inputStream.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (FileNotFoundException fnfException) {
            OwTrackingLog.e("Could not find \"" + file + "\" on assets directory");
        } catch (Throwable tr) {
            OwTrackingLog.e("read \"" + file + "\" error", tr);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
            }
        }

        return result;
    }

    private String decodeXml(String encodeXml)
    {
        String retXml = null;
        // Null or empty input, as when the asset is missing, returns null so parsing is skipped.
        if(TextUtils.isEmpty(encodeXml))
        {
            return retXml;
        }

        try {
            retXml = URLDecoder.decode(encodeXml, "UTF-8");
            // Strings shorter than six characters are returned as they are, without the swap or
            // the Base64 step.
            if(retXml.length() < 6)
            {
                return retXml;
            }

            // Swap the first and third character of each 3-char group before Base64 decoding
            int n = retXml.length() % 3 + 3;
            char[] base64_xml = retXml.toCharArray();
            for (int i=0; i< (retXml.length()-n)/3; i++)
            {
                char temp = base64_xml[i*3];
                base64_xml[i*3] = base64_xml[i*3+2];
                base64_xml[i*3+2] = temp;
            }
            // Any failure returns null, which skips parsing.
            retXml = new String(Base64.decode(String.valueOf(base64_xml), Base64.DEFAULT), "UTF-8");
        }
        catch (Throwable tr)
        {
            OwTrackingLog.e("decode xml error", tr);
            retXml = null;
        }

        return retXml;
    }

    public boolean isDebug(){
        String debugMode = get("debug_mode");
        // Only the exact lowercase string true enables debug; a missing key or any other value
        // gives false.
        return "true".equals(debugMode);
    }
}
