/*
 * Holds constants for fetching sections: the server base, the data address built from it, and JSON
 * key names.
 */
package com.galretra.school.saipuc;

public class SectionConfig {

        public static final String SERVER = "https://www.college.example/COLLEGE/json/";
        public static final String DATA_URL = SERVER+"newSectionOnly.php";

        //JSON tags
        public static final String TAG_NAME = "section";
        public static final String JSON_ARRAY1 = "Section";
    }
