/*
 * Holds a type, a value and a display value, all strings, and converts them to and from a Thrift
 * struct with field ids 1, 2 and 3. A null field counts as unset. equals compares fields that are
 * set and treats a field unset on both sides as matching. read fills fields from the stream until
 * a stop marker; write emits only the set fields and then a stop byte.
 */
package app.sync;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public final class TypedValue implements TBase<TypedValue> {
   /**
    * Field descriptors are built in the static block below; their ids must match the case labels
    * in read so that written data reads back into the same fields.
    */
   private static final TField DISPLAY_VALUE_FIELD_DESC;
   private static final TField TYPE_FIELD_DESC;
   private static final TField VALUE_FIELD_DESC;
   private String displayValue;
   private String type;
   private String value;


   static {
      // Type byte 11 is Thrift's string type, which read checks before accepting each field.
      TYPE_FIELD_DESC = new TField("type", (byte)11, (short)1);
      VALUE_FIELD_DESC = new TField("value", (byte)11, (short)2);
      DISPLAY_VALUE_FIELD_DESC = new TField("displayValue", (byte)11, (short)3);
   }

   @Override
   public boolean equals(Object other) {
      if(!(other instanceof TypedValue)) {
         return false;
      } else if(this == other) {
         return true;
      } else {
         TypedValue that = (TypedValue)other;
         // A field set on only one side makes the objects unequal, for example a type of null
         // against "x"; unset on both sides is skipped.
         if(this.isSetType() || that.isSetType()) {
            if(!this.isSetType() || !that.isSetType() || !this.type.equals(that.type)) {
               return false;
            }
         }

         if(this.isSetValue() || that.isSetValue()) {
            if(!this.isSetValue() || !that.isSetValue() || !this.value.equals(that.value)) {
               return false;
            }
         }

         if(this.isSetDisplayValue() || that.isSetDisplayValue()) {
            if(!this.isSetDisplayValue() || !that.isSetDisplayValue() || !this.displayValue.equals(that.displayValue)) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      return 0;
   }

   public String getDisplayValue() {
      return this.displayValue;
   }

   public String getType() {
      return this.type;
   }

   public String getValue() {
      return this.value;
   }

   public boolean isSetDisplayValue() {
      return this.displayValue != null;
   }

   public boolean isSetType() {
      return this.type != null;
   }

   public boolean isSetValue() {
      return this.value != null;
   }

   @Override
   public void read(TProtocol protocol) throws TException {
      // The loop ends only at a stop field, type 0. Fields absent from the input keep whatever
      // value this instance already had.
      while(true) {
         TField field = protocol.readFieldBegin();
         byte fieldType = field.type;
         if(fieldType == 0) {
            return;
         }

         // A known id with an unexpected type is skipped, like an unknown id, and the field keeps
         // its current value.
         switch(field.id) {
         case 1:
            if(fieldType == 11) {
               this.type = protocol.readString();
               break;
            } else {
               TProtocolUtil.skip(protocol, fieldType);
               break;
            }
         case 2:
            if(fieldType == 11) {
               this.value = protocol.readString();
               break;
            } else {
               TProtocolUtil.skip(protocol, fieldType);
               break;
            }
         case 3:
            if(fieldType == 11) {
               this.displayValue = protocol.readString();
               break;
            } else {
               TProtocolUtil.skip(protocol, fieldType);
               break;
            }
         default:
            TProtocolUtil.skip(protocol, fieldType);
         }
      }
   }

   public void setDisplayValue(String displayValue) {
      this.displayValue = displayValue;
   }

   /**
    * Passing true changes nothing, since a field counts as set only when its value is not null.
    */
   public void setDisplayValueIsSet(boolean isSet) {
      if(!isSet) {
         this.displayValue = null;
      }

   }

   public void setType(String type) {
      this.type = type;
   }

   public void setTypeIsSet(boolean isSet) {
      if(!isSet) {
         this.type = null;
      }

   }

   public void setValue(String value) {
      this.value = value;
   }

   public void setValueIsSet(boolean isSet) {
      if(!isSet) {
         this.value = null;
      }

   }

   /**
    * No struct or field end calls are made, and the stop byte is written through a cast, so the
    * protocol passed in must be a TBinaryProtocol or a ClassCastException is thrown.
    */
   @Override
   public void write(TProtocol protocol) throws TException {
      // Set fields are written in id order 1, 2, 3; unset ones are left out, so the reader leaves
      // them null.
      if(this.isSetType()) {
         protocol.writeFieldBegin(TYPE_FIELD_DESC);
         protocol.writeString(this.type);
      }

      if(this.isSetValue()) {
         protocol.writeFieldBegin(VALUE_FIELD_DESC);
         protocol.writeString(this.value);
      }

      if(this.isSetDisplayValue()) {
         protocol.writeFieldBegin(DISPLAY_VALUE_FIELD_DESC);
         protocol.writeString(this.displayValue);
      }

      // field stop marker
      ((TBinaryProtocol)protocol).writeByte((byte)0);
   }
}
