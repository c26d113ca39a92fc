/*
 * Warns about each 3D object record whose file path fails isFilePathValid, and the warning text
 * includes that path.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.Utils;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Object3DRecordCheck extends MultiplyObjectsCheck<Object3DRecord> {

    public Object3DRecordCheck() {
        super(s -> s.getObject3dRecords());
    }

    @Override
    protected List<Issue> validateOneObject(Object3DRecord object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        check(!isFilePathValid(object),
                Issue.Type.WARNING,
                object,
                MineTwinMessages.messages().OBJECT_3D_RECORD_FILE_IS_NOT_VALID + " (" + object.getFilePath() + ")")
                .ifPresent(result::add);
        return result;
    }

    /**
     * A null or empty path fails. A relative path is accepted without touching the file system,
     * while an absolute one must name an existing regular file.
     */
    private boolean isFilePathValid(Object3DRecord object) {
        String filePath = object.getFilePath();
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            return true;
        }

        if (!file.exists() || !file.isFile()) {
            return false;
        }

        // When Utils gives no list of allowed extensions, any existing file is accepted. Otherwise
        // only the first array element is used, split on semicolons; each entry is reduced to its
        // extension and compared with the file's, ignoring case. Example: the entry "*.obj" gives
        // "obj" and matches "Model.OBJ".
        String[] temp = Utils.getFileExtensions(object);
        if (temp == null) {
            return true;
        }
        String[] availableExtensions = temp[0].split(";");
        String extension = getExtension(filePath);
        for (String availableExtension : availableExtensions) {
            String ext = getExtension(availableExtension);
            if (ext.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the dot ends
     * the name. For example, "a.tar.gz" gives "gz", while "name." and "name" give "". An allowed
     * entry without a dot therefore matches only files that have no extension.
     */
    public static String getExtension(String fileName) {
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex == -1 || lastDotIndex == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(lastDotIndex + 1);
    }
}
