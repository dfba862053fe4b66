package com.beldatra.iview.templates.print;

import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This class returns the Script Engine for specify file type.
 */
final class ScriptObjectFactory {
    /**
     * prevent instantiation
     */
    private ScriptObjectFactory() {
    }

    /**
     * returns the ScriptObject for the specified fileName.
     * 
     * @param fileName
     *            the file name to read from.
     * @return the script object, it's type will be depend on the file's extended name.
     * @exception FileNotFoundException
     *                if the file does not exist or is not a regular file
     */
    /*default*/static ScriptObject getScriptObject(String fileName) throws FileNotFoundException {
        String abFileName = CommonUtil.getAbsolutePath(fileName);
        File file = new File(abFileName);
        if (!file.exists() || !file.isFile()) {
            // Directories count as missing as well.
            throw new FileNotFoundException(fileName);
        }

        // The extension check is case-insensitive and uses the name as given, not the absolute
        // path.
        if (CommonUtil.convertStrToLowerCase(fileName).endsWith(".html")
                || CommonUtil.convertStrToLowerCase(fileName).endsWith(".htm")) {
            return new HtmlScriptObject(file);
        }
        // Only .html and .htm are supported; any other existing file is rejected with an unchecked
        // exception.
        throw new IllegalArgumentException("Unknown what type of file of " + fileName);
    }
}
