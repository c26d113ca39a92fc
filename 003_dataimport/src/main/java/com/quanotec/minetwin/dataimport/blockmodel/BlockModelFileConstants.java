/*
 * Collects the constants shared by the block-model file format code: the text encodings for
 * metadata and data, the fixed header and separator byte sequences, the one-character column type
 * codes, the byte triples written for precision, and fixed section sizes.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

public interface BlockModelFileConstants {

    String ENCODING_METADATA = "UTF-8";
    /**
     * The data section is read with the single-byte Windows Cyrillic code page, while the metadata
     * uses UTF-8.
     */
    String ENCODING_DATA = "cp1251";

    byte[] BYTE_HEADER = new byte[]{
            84, 72, 73, 83, 32, 73, 83, 32, 77, 73, 67, 82, 79, 77, 73, 78, 69, 32, 69, 88, 84, 69, 78, 68, 69, 68, 32, 68, 65, 84, 65, 32, 70, 73, 76, 69, 33, 07, 26, 01, 13, 10
            // THIS IS MICROMINE EXTENDED DATA FILE!<BELL><SUB><SOH><CR><LF>
    };
    byte[] BYTE_CRLF = new byte[]{
            13, 10
            //<CR><LF>
    };
    byte[] BYTE_SPACE = new byte[]{
            32
            //<     >
    };
    byte[] BYTE_VARIABLES = new byte[]{
            86, 65, 82, 73, 65, 66, 76, 69, 83
            //VARIABLES
    };

    //Типы
    char TYPE_NUMERIC = 78;
    char TYPE_DOUBLE = 82;
    char TYPE_FLOAT = 70;
    char TYPE_STRING = 67;
    char TYPE_LONG = 76;
    char TYPE_SHORT = 83;

    //Точность в байтах
    byte[] BYTE_PRECISION_DOUBLE = new byte[]{
            32, 32, 54
    };
    byte[] BYTE_PRECISION_FLOAT = new byte[]{
            32, 32, 52
    };
    byte[] BYTE_PRECISION_STRING = new byte[]{
            32, 32, 48
    };

    int METADATA_SIZE = 8192;
    int COLUMN_COUNT_SIZE = 4;
}
