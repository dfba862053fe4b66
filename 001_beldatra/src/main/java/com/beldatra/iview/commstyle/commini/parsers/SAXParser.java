/*
 * Reads commini style XML into a CommStyleInfo and writes it back out. Each stream, file,
 * file-name and reader unmarshal first registers the embedded DTD under "commini.dtd" with the
 * shared DynamicEntityResolver and installs that resolver in XmlUtil. It then parses to a root
 * element and hands it to the Element overload, which builds one AreaDescContainer per AREADESC
 * child. Writing runs the other way: the Element marshal puts each non-null area container's
 * element under a root tagged from the style info. The Writer marshal records its outcome in a
 * flag that isWriteInfoSuccess reports.
 */
package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IViewStringBuffer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.io.Writer;
import java.util.Iterator;

import org.xml.sax.InputSource;

/**
 * The SAXParser implemented IParser which implements marshal/unmarshal methods.
 * 
 * Description:SAXParser reads styles through XmlUtil, resolving the commini DTD via
 * DynamicEntityResolver.
 */
public class SAXParser implements IParser
{
    /**
     * DTD of commini style files, registered with the entity resolver.
     */
    private final static String DTD_STRING = "<?xml version='1.0' encoding='UTF-8' ?>"
            + "<!ELEMENT COMMINIDATA ( AREADESC+ ) >"
            + "<!ELEMENT AREADESC ( DESC* ) >"
            + "<!ATTLIST AREADESC areaname CDATA #IMPLIED >"
            + "<!ELEMENT DESC ( PARAS, DESC* ) >"
            + "<!ATTLIST DESC descname CDATA #IMPLIED >"
            + "<!ELEMENT PARAS ( PARA* ) >"
            + "<!ELEMENT PARA ( VALUE* ) >"
            + "<!ATTLIST PARA name CDATA #REQUIRED >"
            + "<!ATTLIST PARA type CDATA #IMPLIED >"
            + "<!ATTLIST PARA value CDATA #IMPLIED >"
            + "<!ELEMENT VALUE EMPTY >"
            + "<!ATTLIST VALUE type CDATA #IMPLIED >"
            + "<!ATTLIST VALUE value CDATA #REQUIRED >";

    /** The Constant IS. */
    private final static StringBufferInputStream IS = new StringBufferInputStream(
            DTD_STRING);

    /** The Constant SOURCE. */
    private final static InputSource SOURCE = new InputSource(IS);

    /** The write style info success. */
    private boolean writeStyleInfoSuccess = false;

    public CommStyleInfo unmarshal(InputStream readerInputStream)
    {
        // The resolver is set before parsing, so a system id containing commini.dtd is served from
        // DTD_STRING rather than left to the parser's default resolution.
        setEntityResolver();
        return unmarshal(XmlUtil.getDocRootElement(readerInputStream));
    }

    /**
     * Api Note: setEntityResolver registers the commini DTD and sets the resolver used by
     * XmlUtil.
     */
    private void setEntityResolver()
    {
        // Each call puts the same SOURCE under the same key, so repeated unmarshals keep a single
        // map entry rather than adding new ones.
        DynamicEntityResolver.addNewDTDSupport("commini.dtd", SOURCE);
        XmlUtil
                .setEntityResolver(DynamicEntityResolver.getInstance());
    }

    public CommStyleInfo unmarshal(File xmlStyle)
    {
        setEntityResolver();
        return unmarshal(XmlUtil.getDocRootElement(xmlStyle));
    }

    public CommStyleInfo unmarshal(String fileName)
    {
        // Only this overload turns a name into an absolute file through CommonUtil; after that it
        // follows the same path as the File overload.
        File xmlStyle = CommonUtil.getAbsoluteFile(fileName);
        setEntityResolver();
        return unmarshal(XmlUtil.getDocRootElement(xmlStyle));
    }

    public CommStyleInfo unmarshal(Reader readerInputStream)
    {
        setEntityResolver();
        return unmarshal(XmlUtil.getDocRootElement(readerInputStream));
    }

    public CommStyleInfo unmarshal(Element readerRootElement)
    {
        // A null root yields null rather than an empty CommStyleInfo, so callers of any unmarshal
        // overload must check the result.
        if (readerRootElement == null)
        {
            return null;
        }

        CommStyleInfo objCommStyleInfo = new CommStyleInfo();

        // Only children named AREADESC are read; each is converted by AreaDescContainer and
        // appended in iteration order.
        Iterator oAreaDescIterator = readerRootElement.elementIterator("AREADESC");
        while (oAreaDescIterator.hasNext())
        {
            objCommStyleInfo.addAreaDescContainer(AreaDescContainer
                    .unmarshal((Element) oAreaDescIterator.next()));
        }

        return objCommStyleInfo;
    }

    public void marshal(CommStyleInfo controllerIn, OutputStream output)
            throws IOException
    {
        Element out = marshal(controllerIn);
        // The public and system ids are taken from controllerIn, so the written document carries
        // the doctype of the style info.
        XmlUtil.writeDocument(output, out, controllerIn.getPublicId(),
        		controllerIn.getSystemId());
    }

    public void marshal(CommStyleInfo controllerIn, String xmlStyle)
            throws IOException
    {
    	// Writing is delegated to CommStyleInfo itself, and writeStyleInfoSuccess is not changed
    	// on this path.
    	controllerIn.marshal(CommonUtil.getAbsoluteFile(xmlStyle));
    }

    public void marshal(CommStyleInfo controllerIn, File xmlStyle)
            throws IOException
    {
        // Not supported, does nothing.
    }

    public void marshal(CommStyleInfo controllerIn, Writer parserWriter)
            throws IOException
    {
        // The flag is cleared first, so a null writer, or an exception from toString or write,
        // leaves isWriteInfoSuccess returning false.
        writeStyleInfoSuccess = false;
        if (parserWriter == null)
        {
            return;
        }
        IViewStringBuffer xml = new IViewStringBuffer(10240);
        // Elements setting to xml
        controllerIn.toString(parserWriter, xml);
        // xml to writer
        parserWriter.write(xml.getValue(), 0, xml.length());
        parserWriter.flush();
        // Reached only after the whole buffer has been written and flushed.
        writeStyleInfoSuccess = true;
    }

    public Element marshal(CommStyleInfo controllerIn)
    {
        Element out = new Element(controllerIn.get_TagName());
        // element of areadesc
        Iterator oAreaDescIterator = controllerIn.getAreaDescContainerList()
                .iterator();
        AreaDescContainer objAreaDescContainer = null;
        while (oAreaDescIterator.hasNext())
        {
            objAreaDescContainer = (AreaDescContainer) oAreaDescIterator.next();
            // Null entries in the container list are skipped, so they add no child element.
            if (objAreaDescContainer != null)
            {
                out.addContent(objAreaDescContainer.marshal());
            }
        }
        return out;
    }

    public boolean isWriteInfoSuccess()
    {
        return writeStyleInfoSuccess;
    }
}
