/*
 * Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not served by Maven
 * Central): BiliDanmukuParser, which reads bilibili comment XML: each <d p="time s,type,size,color,...">
 * text</d> becomes one danmaku; the text size is scaled by the screen density as in DFM.
 */
package master.flame.danmaku.danmaku.parser.android;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {
    private final DanmakuFactory factory = new DanmakuFactory();

    @Override
    protected IDanmakus parse() {
        final Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        final float density = mDisp != null ? mDisp.getDensity() : 1.0F;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse((InputStream) mDataSource.data(), new DefaultHandler() {
                private BaseDanmaku item;
                private StringBuilder text;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    String name = localName == null || localName.length() == 0 ? qName : localName;
                    if ("d".equalsIgnoreCase(name)) {
                        String[] values = attributes.getValue("p").split(",");
                        if (values.length >= 4) {
                            item = factory.createDanmaku(Integer.parseInt(values[1]));
                            if (item != null) {
                                item.time = (long) (Float.parseFloat(values[0]) * 1000);
                                item.textSize = Float.parseFloat(values[2]) * (density - 0.6F);
                                item.textColor = (int) (0xFF000000L | Long.parseLong(values[3]));
                                text = new StringBuilder();
                            }
                        }
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    if (item != null) {
                        text.append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (item != null) {
                        item.text = text.toString();
                        result.addItem(item);
                        item = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
