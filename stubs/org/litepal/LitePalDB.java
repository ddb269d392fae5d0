/*
 * Stand-in for org.litepal.LitePalDB of the LitePal library (org.litepal:core), which no registry
 * serves. It names a database: file name, schema version and the mapped model classes. The default
 * one is read from assets/litepal.xml.
 */
package org.litepal;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class LitePalDB {

    private final String dbName;
    private final int version;
    private final List<String> classNames;

    LitePalDB(String dbName, int version, List<String> classNames) {
        this.dbName = dbName;
        this.version = version;
        this.classNames = Collections.unmodifiableList(new ArrayList<>(classNames));
    }

    /**
     * Same version and mapped classes as assets/litepal.xml, under another database name.
     */
    public static LitePalDB fromDefault(String dbName) {
        LitePalDB def = LitePal.defaultDb();
        return new LitePalDB(dbName, def.version, def.classNames);
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public List<String> getClassNames() {
        return classNames;
    }

    /**
     * Reads {@code <litepal><dbname value=".."/><version value=".."/><list><mapping class=".."/>
     * ...</list></litepal>} from the assets.
     */
    static LitePalDB readConfig(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            String name = valueOf(doc, "dbname");
            if (name == null || name.isEmpty()) {
                throw new IllegalStateException("litepal.xml has no dbname");
            }
            String version = valueOf(doc, "version");
            List<String> classes = new ArrayList<>();
            NodeList mappings = doc.getElementsByTagName("mapping");
            for (int i = 0; i < mappings.getLength(); i++) {
                classes.add(((Element) mappings.item(i)).getAttribute("class").trim());
            }
            return new LitePalDB(name.trim(), version == null || version.isEmpty() ? 1 : Integer.parseInt(version.trim()), classes);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
    }

    private static String valueOf(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : ((Element) nodes.item(0)).getAttribute("value");
    }
}
