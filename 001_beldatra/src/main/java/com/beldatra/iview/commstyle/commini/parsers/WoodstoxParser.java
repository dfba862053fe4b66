/*
 * Reads comm style XML into CommStyleInfo objects and writes them back out, using StAX pull
 * readers and writers. On input, parseSTAXReader walks the event stream and uses a stack to build
 * nested DESC containers, with their PARAS, PARA and VALUE children, under each AREADESC; the
 * File, String and InputStream overloads all lead to it. An unmarshal call returns null when the
 * XML cannot be read or holds no AREADESC. On output, the marshal overloads create a writer and
 * pass it to writeStoxXml, which writes the tree with fixed tab indentation. Only the Writer
 * overload updates the success flag that isWriteInfoSuccess reports.
 */
package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Stack;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * 
 * Provides methods using Woodstox parsers to unmarshal the comm style info 
 * xml instance to comm style info objects
 *  </br></br>
 * <b>Package</b>: com.beldatra.iview.commstyle.commini.parsers
 * <br><b>Classification</b>: public
 **/
public class WoodstoxParser implements IParser {

    /**
     * Log entries from this parser are filed under the factory class's category, not under this
     * class.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.
    getLogger(CommStyleParserFactory.class, "IVIEW");
    
    /**
     * Element names are upper case and attribute names lower case. The reader and the writer share
     * these constants, so what one writes the other can read back.
     */
    private static final String COMMINIDATA = "COMMINIDATA"; //NO PMD
    private static final String AREADESC = "AREADESC"; //NO PMD
    private static final String DESC = "DESC"; //NO PMD
    private static final String PARA = "PARA"; //NO PMD
    private static final String PARAS = "PARAS"; //NO PMD
    private static final String VALUE = "VALUE"; //NO PMD
    private static final String NAME = "name"; //NO PMD
    private static final String TYPE = "type"; //NO PMD
    private static final String AREANAME = "areaname"; //NO PMD
    private static final String VALUE_ATTR = "value"; //NO PMD
    private static final String DESCNAME = "descname"; //NO PMD
    
    /**
     * Both factories are static and shared by every instance, and the static block below
     * configures the input factory once.
     */
    private static XMLInputFactory factory = XMLInputFactory.newInstance();
    private static XMLOutputFactory factoryOut = XMLOutputFactory.newInstance();
    /**
     * Per-instance result flag. Only marshal(CommStyleInfo, Writer) sets it, so after the stream,
     * file or file-name overloads it still holds the outcome of the last Writer call.
     */
    private boolean writeStyleInfoSuccess = false;
    
    static {
        // Validation, DTD processing and external entities are all off. The DOCTYPE that
        // writeStoxXml emits is therefore not acted on when the file is read back.
        factory.setProperty(XMLInputFactory.IS_VALIDATING, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
                        Boolean.FALSE);
    }
    
    /* (non Java Doc)
     * @see com.beldatra.iview.commstyle.commini.parsers.IParser#
     * unmarshal(java.io.InputStream)
     */
    @Override
    public CommStyleInfo unmarshal(InputStream in) {
        CommStyleInfo objCommStyleInfo = null;
        try {
            // Bytes are decoded with the encoding CommStyleInfo reports, not with any encoding
            // auto-detected from the stream. A parse error is only logged at trace level, so the
            // caller just sees null.
            XMLStreamReader reader = factory.createXMLStreamReader(in, //NO .PMD
                            CommStyleInfo.getResourceEncoding());
            objCommStyleInfo = parseSTAXReader(reader);
        } catch (XMLStreamException e) {
            LOGGER.trace(e.getMessage(), e);
        }
        // A document that parses but has no AREADESC is treated like a failure: callers get null,
        // never an empty CommStyleInfo.
        if (null != objCommStyleInfo && objCommStyleInfo.getAreaDescCount() == 0) {
            objCommStyleInfo = null;
        }
        return objCommStyleInfo;
    }

    /* (non Java Doc)
     * @see com.beldatra.iview.commstyle.commini.parsers.IParser#
     * unmarshal(java.io.File)
     */
    @Override
    public CommStyleInfo unmarshal(File file) {
        
        CommStyleInfo info = null;
        InputStream inputStream = null;
        try {
            // A missing file is logged and gives null. The stream is closed in finally whether or
            // not parsing succeeds, because the InputStream overload leaves it open.
            inputStream = FortifyTools.createFileInPutstream(file);
            info = unmarshal(inputStream);
        } catch (FileNotFoundException e) {
            LOGGER.trace(e.getMessage(), e);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOGGER.trace("Failed to close the strem ");
                }
            }
        }
        return info;
    }

    /* (non Java Doc)
     * @see com.beldatra.iview.commstyle.commini.parsers.IParser#
     * unmarshal(java.lang.String)
     */
    @Override
    public CommStyleInfo unmarshal(String fileName) {
        InputStream stream = null;
        CommStyleInfo info = null;
        try {
            // Same flow as the File overload, except that a missing file returns null straight
            // from the catch; the finally block still runs before that return.
            stream = FortifyTools.createFileInPutstream(fileName);
            info = unmarshal(stream);
        } catch (FileNotFoundException e) {
            LOGGER.trace(fileName + " File not Found."
                    + e.getMessage());
            return null;
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOGGER.trace("Failed to close the strem ");
                }
            }
        }
        return info;
    }
    
    /* (non Java Doc)
     * @see com.beldatra.iview.commstyle.commini.parsers.IParser#
     * unmarshal(java.io.Reader)
     */
    @Override
    public CommStyleInfo unmarshal(Reader reader) {
        CommStyleInfo objCommStyleInfo = null;
        try {
            // No encoding is passed here because the Reader already supplies characters. Empty
            // results become null, as in the InputStream overload.
            XMLStreamReader stream = factory.createXMLStreamReader(reader);
            objCommStyleInfo = parseSTAXReader(stream);
        } catch (XMLStreamException e) {
            LOGGER.trace(e);
        }
        if (null != objCommStyleInfo && objCommStyleInfo.getAreaDescCount() == 0) {
            objCommStyleInfo = null;
        }
        return objCommStyleInfo;
    }
    
    @Override
    public CommStyleInfo unmarshal(Element element) {
        // Element input is not supported by this parser and always gives null.
        return null;
    }
    
    /**
     * 
     * Parseworker that checks the start Element, Values, Parameters 
     * and the end element of the reader and retrieves all 
     * the comm style information.
     * </br></br>
     * <b>Arguments</b>:
     * @param reader XMLStreamReader 
     * @return CommStyleInfo 
     * @throws XMLStreamException on error
     */
    private static CommStyleInfo parseSTAXReader(XMLStreamReader reader) throws XMLStreamException {
        // Parse state lives in local variables only, so concurrent calls on different readers do
        // not share state, even though the factory is static.
        CommStyleInfo objCommStyleInfo = new CommStyleInfo();
        // Set when a PARAS start tag is seen and cleared when it ends. PARA start and end tags are
        // acted on only while it is set, so PARA elements outside a PARAS are ignored.
        boolean bstatePara = false;
        boolean bstateParas = false;
        // Holds the DESC elements that are currently open, innermost on top. The depth tells
        // endDesc whether a closing DESC belongs to a parent DESC or to the current AREADESC.
        Stack objDescContainerStack = new Stack();
        PARAS objParas = null;
        PARA objPara = null;
        VALUE objValue = null;
        DescContainer descContainer = null;
        AreaDescContainer objAreaDescContainer = null;

        // The first next() moves past the initial state. Every event up to END_DOCUMENT goes
        // through the switch, and events that are not element starts or ends fall to default and
        // are skipped.
        int eventType = reader.next();
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
            case XMLStreamConstants.START_DOCUMENT:
                break;
            case XMLStreamConstants.START_ELEMENT:
                String elementName = reader.getLocalName();
                // A new PARA replaces the previous one. Its attributes are copied at the start
                // tag, and it is attached to the PARAS only at the matching end tag.
                if (PARA.equals(elementName) && bstatePara) {
                    objPara = new PARA();
                    startPara(reader, objPara);
                } else if (PARAS.equals(elementName) && !bstateParas) {
                    // Opening PARAS starts a fresh PARAS object and enables PARA handling. The
                    // object is attached to the enclosing DESC only when PARAS closes.
                    bstatePara = true;
                    objParas = new PARAS();
                } else if (DESC.equals(elementName)) {
                    // The DESC is pushed after its attributes are read so that PARAS, and any
                    // nested DESC, attach to the right parent.
                    descContainer = new DescContainer();
                    startDesc(reader, descContainer);
                    objDescContainerStack.push(descContainer);
                } else if (AREADESC.equals(elementName)) {
                    // Each AREADESC start replaces the current area container. It is added to the
                    // result only when its end tag is reached.
                    objAreaDescContainer = new AreaDescContainer();
                    stratAreaDesc(reader, objAreaDescContainer);
                } else if (VALUE.equals(elementName)){
                    // VALUE attributes are read at the start tag, and the VALUE is added to the
                    // current PARA at the end tag.
                    objValue = new VALUE();
                    startValue(reader, objValue);
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                String endElemntName = reader.getLocalName();
                // The PARA built since its start tag is appended to the open PARAS, once per
                // closing PARA tag.
                if (PARA.equals(endElemntName) && bstatePara) {
                    if (null != objParas) {
                        objParas.addPARA(objPara);
                    }
                } else if (PARAS.equals(endElemntName) && null != objParas) {
                    // The finished PARAS belongs to the innermost open DESC, which is the top of
                    // the stack. For example, in DESC d1 > PARAS, closing PARAS sets d1's PARAS.
                    descContainer = (DescContainer) objDescContainerStack
                    .lastElement();
                    descContainer.setPARAS(objParas);
                    bstateParas = false;
                    bstatePara = false;
                } else if (DESC.equals(endElemntName)) {
                    // Example: in AREADESC a > DESC d1 > DESC d2, closing d2 (stack depth 2) pops
                    // it into d1, and closing d1 (depth 1) pops it into area a.
                    endDesc(objDescContainerStack, objAreaDescContainer);
                } else if (AREADESC.equals(endElemntName)) {
                    // The area is added once and the reference is then cleared, so a stray second
                    // AREADESC end tag adds nothing.
                    if (null != objAreaDescContainer) {
                        objCommStyleInfo.addAreaDescContainer(objAreaDescContainer);
                        objAreaDescContainer = null;
                    }
                }else if (VALUE.equals(endElemntName)){
                    // Attaches the last VALUE read to whichever PARA was most recently started.
                    if (null != objPara) {
                        objPara.addVALUE(objValue);
                    }
                }
                break;
            default :
                break;
            }
            eventType = reader.next();
        }
        // The result may have zero areas here; the public unmarshal methods turn that case into
        // null.
        return objCommStyleInfo;
    }

    /**
     * 
     * Retrieves PARA element from the reader
     * </br></br>
     * <b>Arguments</b>:
     * @param reader XMLStreamReader
     * @param objPara 
     */
    private static void startPara(XMLStreamReader reader, PARA objPara) {
        String name = null;
        // QName.toString() returns the bare local name only when the attribute has no namespace,
        // so only namespace-less name, type and value attributes match here. The two methods below
        // compare getLocalPart() instead.
        int attributecount = reader.getAttributeCount();
        for (int i = 0; i < attributecount; i++) {
            name = reader.getAttributeName(i).toString();
            if (NAME.equals(name)) {
                objPara.name.setValue(reader.getAttributeValue(i));
            } else if (TYPE.equals(name)){
                objPara.type.setValue(reader.getAttributeValue(i));
            }else if (VALUE_ATTR.equals(name)){
                objPara.value.setValue(reader.getAttributeValue(i));
            }
        }
    }

    /**
     * 
     * Retrieves VALUE element from the reader
     * </br></br>
     * <b>Arguments</b>:
     * @param reader XMLStreamReader
     * @param objValue 
     */
    private static void startValue(XMLStreamReader reader,VALUE objValue) {
        String attrName = null;
        int attributecount = reader.getAttributeCount();
        for (int i = 0; i < attributecount; i++) {
            // Only type and value are read. Other attributes on VALUE are skipped without error.
            attrName = reader.getAttributeName(i).toString();
            if (TYPE.equals(attrName)) {
                objValue.setType(reader.getAttributeValue(i));
            } else if (VALUE_ATTR.equals(attrName)){
                objValue.setValue(reader.getAttributeValue(i));
            }
        }
    }
    
    /**
     * 
     * Retrieves AreaDesc element from the reader
     * </br></br>
     * <b>Arguments</b>:
     * @param reader XMLStreamReader
     * @param objAreaDescContainer 
     */
    private static void stratAreaDesc(XMLStreamReader reader,
            AreaDescContainer objAreaDescContainer) {
        String name = null;
        int attributecount = reader.getAttributeCount();
        for (int i = 0; i < attributecount; i++) {
            // Using the local part lets areaname match even when the attribute carries a namespace
            // prefix.
            name = reader.getAttributeName(i).getLocalPart();
            if (AREANAME.equals(name)) {
                objAreaDescContainer.areaname.setValue(reader.
                        getAttributeValue(i));
            }
        }
    }
    
    /**
     * 
     * Retrieves DESC element from the reader
     * </br></br>
     * <b>Arguments</b>:
     * @param reader XMLStreamReader
     * @param descContainer 
     */
    private static void startDesc(XMLStreamReader reader,
            DescContainer descContainer) {
        String name = null;
        int attributecount = reader.getAttributeCount();
        for (int i = 0; i < attributecount; i++) {
            // Only descname is copied. A DESC without it keeps whatever default descname
            // DescContainer starts with.
            name = reader.getAttributeName(i).getLocalPart();
            if (DESCNAME.equals(name)) {
                descContainer.descname.setValue(reader.
                        getAttributeValue(i));
            }
        }
    }
    
    /**
     * 
     * Process of DESC element
     * </br></br>
     * <b>Arguments</b>:
     * @param objDescContainerStack 
     * @param objAreaDescContainer 
     */
    private static void endDesc(Stack objDescContainerStack,
            AreaDescContainer objAreaDescContainer) {
        DescContainer descContainer;
        // More than one DESC is open, so the closing one is nested: it is removed and added as a
        // child of the DESC now on top.
        if (objDescContainerStack.size() > 1) {
            descContainer = (DescContainer) objDescContainerStack
                    .pop();
            ((DescContainer) objDescContainerStack
                    .lastElement()).
                    addDescContainer(descContainer);
        } else if (1 == objDescContainerStack.size()) {
            // The outermost DESC is closing, so it becomes a direct child of the current AREADESC
            // and the stack is emptied for the next top-level DESC.
            descContainer = (DescContainer) objDescContainerStack
                    .pop();
            objAreaDescContainer.addDescContainer(descContainer);
            objDescContainerStack.clear();
        }
    }


    /* (non Java Doc)
     * @see com.beldatra.iview.commstyle.commini.parsers.IParser#
     * marshal(com.beldatra.iview.commstyle.commini.CommStyleInfo, java.io.OutputStream)
     */
    @Override
    public void marshal(CommStyleInfo info, OutputStream out) throws IOException {
        // The caller keeps ownership of the stream. writeStoxXml closes only the StAX writer,
        // which per the StAX contract does not close the underlying stream.
        writeStoxXml(info, out);
    }
    
    /* (non Java Doc)
     * @see com.beldatra.iview.commstyle.commini.parsers.IParser#
     * marshal(com.beldatra.iview.commstyle.commini.CommStyleInfo, java.lang.String)
     */
    @Override
    public void marshal(CommStyleInfo info, String fileName) throws IOException {
        OutputStream out = null;
        try {
            // The directory for the path is handled first. The file is written only when
            // FortifyTools.isInSecureDir accepts the name; otherwise the method returns without
            // writing anything and without throwing.
            CommonUtil.checkDirectory(fileName);
            if(FortifyTools.isInSecureDir(fileName)){
                out = FortifyTools.createFileOutPutstream(fileName);
                writeStoxXml(info, out);    
            }          
        } catch (FileNotFoundException excep) {
           // The missing-file case is logged and then rethrown, unlike the unmarshal overloads,
           // which swallow it.
           LOGGER.trace(excep.getMessage(), excep); 
           throw excep;
        } finally {
            if (null != out) {
                try {
                out.close();
                } catch (IOException e) {
                    LOGGER.trace(e.getMessage(), e);
                }
            }
        }
        
    }
    
    /* (non Java Doc)
     * @see com.beldatra.iview.commstyle.commini.parsers.IParser#
     * marshal(com.beldatra.iview.commstyle.commini.CommStyleInfo, java.io.File)
     */
    @Override
    public void marshal(CommStyleInfo info, File file) throws IOException {
        OutputStream out = null;
        try {
            CommonUtil.checkDirectory(CommonUtil.
                    getCanonicalizedPath(file));
            // Unlike the file-name overload, this path is not checked with isInSecureDir before
            // the stream is opened.
            out = FortifyTools.createFileOutPutstream(file);
                writeStoxXml(info, out);
            } catch (FileNotFoundException e) {
            LOGGER.trace(e.getMessage(), e);
            throw e;
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
        }
        
    }
    
    @Override
    public void marshal(CommStyleInfo info, Writer writer) throws IOException {
        // The flag is cleared first so that a failure leaves it false; it becomes true only after
        // the whole document has been written and flushed.
        writeStyleInfoSuccess = false;
        XMLStreamWriter staxWriter = null;
        try {
            staxWriter = factoryOut.
                               createXMLStreamWriter(writer); 
            writeStoxXml(info, staxWriter);
            writeStyleInfoSuccess = true;
        } catch (XMLStreamException e) {
            LOGGER.trace(e.getMessage(), e);
            // The StAX error is logged, and a new IOException with no message or cause is thrown,
            // so the detail exists only in the trace log.
            throw new IOException();
        }
        
    }
    
    @Override
    public Element marshal(CommStyleInfo info) {
        // Element output is not supported and always gives null.
        return null;
    }
    
    @Override
    public boolean isWriteInfoSuccess() {
        // Reports only the outcome of the most recent marshal(CommStyleInfo, Writer) call on this
        // instance.
        return writeStyleInfoSuccess;
    }
    
    /**
     * 
     * Save the comm style info object to comm style info file using 
     * Woodstox parser.
     * </br></br>
     * <b>Arguments</b>:
     * @param info CommStyleInfo
     * @param out OutputStream
     * @throws IOException on error
     */
    private void writeStoxXml(CommStyleInfo info, OutputStream out) throws IOException {
        XMLStreamWriter staxWriter = null;
        try {
            staxWriter = factoryOut.
                               createXMLStreamWriter(out, CommStyleInfo.getResourceEncoding());
            writeStoxXml(info, staxWriter);
        } catch (XMLStreamException e) {
            LOGGER.trace(e.getMessage(), e);
            // As in the Writer overload, the StAX error is logged and replaced by a bare
            // IOException.
            throw new IOException();
        }
    }
    
    /**
     * 
     * Saves the comm style info object to comm style info file.
     * </br></br>
     * <b>Arguments</b>:
     * @param info CommStyleInfo
     * @param staxWriter XMLStreamWriter
     * @throws IOException on error
     * @throws XMLStreamException on error
     */
    private void writeStoxXml(CommStyleInfo info, XMLStreamWriter staxWriter) throws IOException, XMLStreamException {
        // The declaration is followed by the DOCTYPE taken from info on a new line, then a newline
        // before the COMMINIDATA root.
        staxWriter.writeStartDocument(info.getEncoding(),"1.0");
        staxWriter.writeDTD(CommonUtil.LINE_SEPERATOR + info.getDTDHeader());
        staxWriter.writeCharacters("\n");
        staxWriter.writeStartElement(COMMINIDATA);
                                
        // Areas are written in list order, each starting on a new line indented by one tab; DESC,
        // PARAS, PARA and VALUE lines use two, three, four and five tabs.
        Iterator iterateAreaDesc = info.getAreaDescContainerList().iterator();
        AreaDescContainer objAreaDescContainer = null;
        while (iterateAreaDesc.hasNext()) {
            staxWriter.writeCharacters("\n\t");
            staxWriter.writeStartElement(AREADESC);
            objAreaDescContainer = (AreaDescContainer) iterateAreaDesc.next();
            if (objAreaDescContainer != null) {
                String areaName = objAreaDescContainer.getAreaName();
                if (null != areaName) {
                    staxWriter.writeAttribute(AREANAME, areaName);
                }
                // Each top-level DESC is written recursively together with its own PARAS and
                // nested DESC children.
                int descNum = objAreaDescContainer.getDescContainerCount();
                for (int i = 0; i < descNum; i++) {
                    writeStoxXmlDescData(staxWriter, objAreaDescContainer.
                            getDescContainer(i));
                }
                staxWriter.writeCharacters("\n\t");
                staxWriter.writeEndElement();
                staxWriter.writeCharacters("\n");
            }
        }

        // Closes COMMINIDATA. flush() pushes buffered output to the target before close() releases
        // the StAX writer.
        staxWriter.writeEndElement();
        staxWriter.flush();
        staxWriter.close();
    }
    
    /**
     * 
     * Saves DESC element to file
     * </br></br>
     * <b>Arguments</b>:
     * @param staxWriter XMLStreamWriter
     * @param descContainer DescContainer
     * @throws XMLStreamException on error
     */
    private void writeStoxXmlDescData(XMLStreamWriter staxWriter, DescContainer descContainer)
                                                            throws XMLStreamException {
        // The indentation is fixed at two tabs, so nested DESC elements written by the recursion
        // below sit at the same indent as their parent.
        staxWriter.writeCharacters("\n\t\t");
        staxWriter.writeStartElement(DESC);
        String descName = descContainer.getDescName();
        if (null != descName) {
            staxWriter.writeAttribute(DESCNAME, descName);
        }
        staxWriter.writeCharacters("\n\t\t\t");
        // A PARAS element is always written, even when the DESC has zero PARA items, so every DESC
        // read back gets a PARAS object.
        staxWriter.writeStartElement(PARAS);
        
        PARA para = null;
        String attribute = null;
        int valueCount = 0;
        int parasCount = descContainer.getParasItemCount();
        for (int i = 0; i < parasCount; i++) {
            staxWriter.writeCharacters("\n\t\t\t\t");
            staxWriter.writeStartElement(PARA);
            para = descContainer.getParasItem(i);
            // Attributes are written in the order name, value, type, and each is skipped when
            // null.
            attribute = para.getName();
            if (null != attribute) {
                staxWriter.writeAttribute(NAME, attribute);

            }
            attribute = para.getValue();
            if (null != attribute) {
                staxWriter.writeAttribute(VALUE_ATTR, attribute);
            }
            attribute = para.getType();
            if (null != attribute) {
                staxWriter.writeAttribute(TYPE, attribute);
            }
            // The VALUE count decides the layout. For example, a PARA with two values gives two
            // five-tab VALUE lines and then a newline plus four tabs before the PARA end tag; a
            // PARA with none closes on its own line.
            valueCount = writeStoxXmlValueData(staxWriter, para);
            if (valueCount > 0) {
                staxWriter.writeCharacters("\n\t\t\t\t");
            }
            
            staxWriter.writeEndElement();
            
        }
        staxWriter.writeCharacters("\n\t\t\t");
        staxWriter.writeEndElement();
        
        // Child DESC elements come after the PARAS block, matching the order in which
        // parseSTAXReader attaches them.
        int descCount = descContainer.getDescContainerCount();
        for (int j = 0; j < descCount; j++) {
            writeStoxXmlDescData(staxWriter, descContainer.getDescContainer(j));
        }
        staxWriter.writeCharacters("\n\t\t");
        staxWriter.writeEndElement();
    }
    
    /**
     * 
     * Saves VALUE element to file
     * </br></br>
     * <b>Arguments</b>:
     * @param staxWriter XMLStreamWriter
     * @param para PARA
     * @return int
     * @throws XMLStreamException on error
     */
    private int writeStoxXmlValueData(XMLStreamWriter staxWriter, PARA para) 
            throws XMLStreamException {
        // A count of zero or less returns at once without writing anything, which tells the caller
        // to skip the newline before the PARA end tag.
        int valueCount = para.getVALUECount();
        if (valueCount <= 0) {
            return valueCount;
        }

        String attribute = null;
        VALUE value = null;
        for (int j = 0; j < valueCount; j++) {
            value = para.getVALUE(j);
            staxWriter.writeCharacters("\n\t\t\t\t\t");
            staxWriter.writeStartElement(VALUE);
            
            // type is written before value, and either one is left out when null.
            attribute = value.getType();
            if (null != attribute) {
                staxWriter.writeAttribute(TYPE, attribute);
            }
            
            attribute = value.getValue();
            if (null != attribute) {
                staxWriter.writeAttribute(VALUE_ATTR, attribute);
            }
            
            staxWriter.writeEndElement();
        }
        // Returns the number of VALUE elements written, which is always the same as
        // getVALUECount() on this path.
        return valueCount;
    }

}
