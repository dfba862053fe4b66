package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * The Interface IParser.
 * 
 * Description: IParser, declare interface for Parser, with marshal/unmarshal methods.
 */
public interface IParser
{
    /**
     * Api Note: reads style from InputStream.
     * 
     * @param readerInputStream the reader input stream
     * @return the CommStyleInfo
     */
    public CommStyleInfo unmarshal(InputStream readerInputStream);

    /**
     * Unmarshal.
     * 
     * @param xmlStyle the xml style
     * @return the CommStyleInfo Reads style from file
     */
    public CommStyleInfo unmarshal(File xmlStyle);

    /**
     * Api Note: reads style from file by its filename.
     * 
     * @param fileName the file name
     * @return the CommStyleInfo
     */
    public CommStyleInfo unmarshal(String fileName);

    /**
     * Api Note: reads style from reader.
     * 
     * @param readerInputStream the reader input stream
     * @return the CommStyleInfo
     */
    public CommStyleInfo unmarshal(Reader readerInputStream);

    /**
     * Api Note: reads style from root element.
     * 
     * @param readerRootElement the reader root element
     * @return the CommStyleInfo
     */
    public CommStyleInfo unmarshal(Element readerRootElement);

    /**
     * Api Note: writes style to the file with the given name.
     * 
     * @param controllerIn the controller in
     * @param xmlStyle the xml style
     * @exception IOException Signals that an I/O exception has occurred.
     */
    public void marshal(CommStyleInfo controllerIn, String xmlStyle) throws IOException;

    /**
     * Api Note: writes style to file.
     * 
     * @param controllerIn the controller in
     * @param xmlStyle the xml style
     * @exception IOException Signals that an I/O exception has occurred.
     */
    public void marshal(CommStyleInfo controllerIn, File xmlStyle) throws IOException;

    /**
     * Api Note: writes style to writer.
     * 
     * @param controllerIn the controller in
     * @param parserWriter the parser writer
     * @exception IOException Signals that an I/O exception has occurred.
     */
    public void marshal(CommStyleInfo controllerIn, Writer parserWriter) throws IOException;

    /**
     * Builds the root element of the style.
     * 
     * @param controllerIn the controller in
     * @return the element
     */
    public Element marshal(CommStyleInfo controllerIn);

    /**
     * Writes style to output stream.
     * 
     * @param controllerIn the controller in
     * @param output the output
     * @exception IOException Signals that an I/O exception has occurred.
     */
    public void marshal(CommStyleInfo controllerIn, OutputStream output) throws IOException;

    /**
     * Whether the last write succeeded.
     * 
     * @return true, if is write info success
     */
    public boolean isWriteInfoSuccess();
}
