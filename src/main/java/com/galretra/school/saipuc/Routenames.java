package com.galretra.school.saipuc;

public class Routenames {

        /**
         * Keys for parsing a JSON response; they must match the server's names exactly.
         */
        public static final String TAG_USERNAME = "class_title";

        //This is the JSON array name
        public static final String JSON_ARRAY = "Section";

    }
