/*
 * Encrypts and decrypts whole files with a symmetric key made by hashing the password joined to a
 * fixed inner string, streaming each file through a CipherInputStream into the output file.
 * Encryption takes its hash, key algorithm and key length from SSLConfigUtil. Decryption reads
 * those settings, plus the transformation, through MetadataArchiveUtil for the given archive
 * location, so an archive is opened with the settings tied to it. The public methods wrap failures
 * differently: encryptFile and decryptFile rethrow as IllegalArgumentException, and
 * isEncryptedWithKey turns any failure into false. doPasswordChange chains a decrypt to a
 * temporary file with a re-encrypt under the new password.
 */
package oracle.bi.metadata.lcm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Map;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import oracle.bi.metadata.lcm.api.MetadataArchiveUtil;
import oracle.core.ojdl.logging.ODLLevel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Utility to perform encryption and decryption.
 * 
 */
public class EncryptionUtil
{
  private static Logger logger = Logger.getLogger(EncryptionUtil.class.getName());

  
	private static final String ALGORITHM = "AES";


  /* Encrypt a file with a key derived from the password */
	static public boolean encryptFile(char[] password, File sourceFile, File encryptedFile)
	{
		// Never reassigned: the method returns true on success and otherwise throws.
		boolean result = true;
		
		try
		{
			logger.log(ODLLevel.TRACE, " Encrpting File {0}", sourceFile);
			doEncrypt(Cipher.ENCRYPT_MODE,password, sourceFile, encryptedFile);
			logger.log(ODLLevel.TRACE, " Encrpted File {0}" , encryptedFile);
		}
		catch (Exception ex)
		{
			// Any failure, from the settings look-up to I/O, is logged and rethrown unchecked with
			// the cause attached, so callers must catch IllegalArgumentException rather than test
			// the return value.
			logger.log(ODLLevel.SEVERE, "Error in encrypting File " + encryptedFile + ex.getMessage(), ex);
      throw new IllegalArgumentException ("Error in encrypting file ...", ex);
		}		

		return result;
	}
	
  /* Encrypt a file with the password combined with the internal key, using the configured algorithms */
  private static void doEncrypt(int encryptMode, char[] password , File inputFile , File outputFile ) throws Exception
  {
    CipherInputStream inputStream = null ;
    FileOutputStream outputStream = null ;
    
    try {
      
      // Settings are read from the current SSLConfigUtil instance at call time; here the
      // transformation passed to Cipher.getInstance is the same string as the key algorithm.
      String hashAlgorithm = SSLConfigUtil.getInstance().getHashAlgorithm();    
      String encryptionAlgorithm = SSLConfigUtil.getInstance().getEncryptionAlgorithm(); 
      int encryptionAlgorithmKeySize = SSLConfigUtil.getInstance().getEncryptionAlgorithmKeySize();
      String transformation = SSLConfigUtil.getInstance().getEncryptionAlgorithm();  
    
      logger.log(ODLLevel.INFO, "hashAlgorithm " + hashAlgorithm);
      logger.log(ODLLevel.INFO, "encryptionAlgorithm " +  encryptionAlgorithm);
      logger.log(ODLLevel.INFO, "encryptionAlgorithmKeySize " + encryptionAlgorithmKeySize);      
      logger.log(ODLLevel.INFO, "transformation " + transformation);
      String innerKey = "data archive json encrypt/decrypt";
      // The key material is the password followed by a fixed string, so equal passwords always
      // give equal keys; encoding as UTF-8 before hashing makes the bytes depend on the
      // characters, not on the platform charset.
      String key = new String(password)+innerKey;
      MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
      digest.update(key.getBytes(StandardCharsets.UTF_8));
      // The key is the first encryptionAlgorithmKeySize bytes of the digest, so that value is a
      // byte count and must not exceed the digest length, or SecretKeySpec throws
      // IllegalArgumentException; e.g. SHA-256 gives 32 bytes, and a size of 16 keeps bytes 0 to
      // 15, an AES-128 key.
      SecretKeySpec keySpec = new SecretKeySpec(digest.digest() , 0,  encryptionAlgorithmKeySize , encryptionAlgorithm);
      
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(encryptMode, keySpec);
        // Reading through the CipherInputStream applies the cipher as bytes are copied, so no
        // whole file is held in memory; FileUtils.openOutputStream creates missing parent
        // directories and overwrites an existing output file.
        inputStream = new CipherInputStream(new FileInputStream(inputFile), cipher);
        outputStream = FileUtils.openOutputStream(outputFile);
        IOUtils.copyLarge(inputStream, outputStream);

    } finally
    {
        // Closing the CipherInputStream also closes the file stream under it; closeQuietly ignores
        // errors on close and a stream that is still null because setup failed before it was
        // opened.
        IOUtils.closeQuietly(inputStream);
        IOUtils.closeQuietly(outputStream);
    }
}	
  
  /* Decrypt a file with password key */
  
  static public boolean decryptFile( Path archiveLocation, char[] password, File encryptedFile, File sourceFile)
  {
    boolean result = true;
    
    try
    {
      logger.log(ODLLevel.INFO, " Decrypting File {0}", encryptedFile);
      doDecrypt(archiveLocation,Cipher.DECRYPT_MODE, password, encryptedFile, sourceFile);
      logger.log(ODLLevel.INFO, " Source File {0}", sourceFile);
    }
    catch (Exception ex)
    {
      logger.log(ODLLevel.SEVERE, "Error in decrypting File " + encryptedFile + ex.getMessage(), ex);
      // The message blames the password for every failure, including a missing file or an
      // unsupported algorithm; the logged cause tells these apart.
      throw new IllegalArgumentException ("Error in decrypting file - incorrect password provided", ex);
    }   
    
    return result;
  }
  
  /* Decrypt a file with the password combined with the internal key, using the archive's algorithms */
  private static void doDecrypt(Path archiveLocation, int decryptMode, char[] password , File inputFile , File outputFile ) throws Exception
  {
    CipherInputStream inputStream = null ;
    FileOutputStream outputStream = null ;
    
    try {
      
      // All four settings are looked up for the archive location rather than taken from
      // SSLConfigUtil, so decryption follows the archive's values even if the configuration has
      // since changed; unlike doEncrypt, the transformation is read separately from the key
      // algorithm.
      String hashAlgorithm = MetadataArchiveUtil.getHashAlgorithm(archiveLocation.toFile());
      
      String encryptionAlgorithm = MetadataArchiveUtil.getEncryptionAlgorithm(archiveLocation.toFile());
      int encryptionAlgorithmKeySize = MetadataArchiveUtil.getEncryptionAlgorithmKeySize(archiveLocation.toFile());
      String transformation = MetadataArchiveUtil.getTransformation(archiveLocation.toFile());
      logger.log(ODLLevel.INFO, "hashAlgorithm " + hashAlgorithm);
      logger.log(ODLLevel.INFO, "encryptionAlgorithm " +  encryptionAlgorithm);
      logger.log(ODLLevel.INFO, "encryptionAlgorithmKeySize " + encryptionAlgorithmKeySize);      
      logger.log(ODLLevel.INFO, "transformation " + transformation);
      String innerKey = "data archive json encrypt/decrypt";
      // The key must be built exactly as in doEncrypt, with the same fixed string, encoding and
      // byte count, or data written by doEncrypt cannot be read back.
      String key = new String(password)+innerKey;
      MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
      digest.update(key.getBytes(StandardCharsets.UTF_8));
      SecretKeySpec keySpec = new SecretKeySpec(digest.digest() , 0,  encryptionAlgorithmKeySize , encryptionAlgorithm);
      
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(decryptMode, keySpec);
        inputStream = new CipherInputStream(new FileInputStream(inputFile), cipher);
        outputStream = FileUtils.openOutputStream(outputFile);
        IOUtils.copyLarge(inputStream, outputStream);

    } finally
    {
        IOUtils.closeQuietly(inputStream);
        IOUtils.closeQuietly(outputStream);
    }
}
  
  /**
   * Tests a password by running a full decryption into sourceFile, so that file is written,
   * possibly only in part, even when the answer is false; returns true only if decryption finishes
   * without any exception.
   */
  public static boolean  isEncryptedWithKey( Path archiveLocation, char[] password, File encryptedFile, File sourceFile)
  {
    boolean result = true;
    
    try
    {
      logger.log(ODLLevel.FINE, " Decrypting File {0}", encryptedFile);
      doDecrypt(archiveLocation,Cipher.DECRYPT_MODE, password, encryptedFile, sourceFile);
      logger.log(ODLLevel.FINE, " Source File {0}", sourceFile);
    }
    catch (RuntimeException e )
    {
      logger.log(ODLLevel.FINE, "RuntimeException occured in isEncryptedWithKey "+ encryptedFile);
      return false;
    }
    catch (IOException iox ) 
    {
    logger.log(ODLLevel.FINE, "IOException occured in isEncryptedWithKey "+ encryptedFile);
    return false;
    }
    
    catch (BadPaddingException padex ) 
    {
    logger.log(ODLLevel.FINE, "BadPaddingException occured in isEncryptedWithKey "+ encryptedFile);
    return false;
    }
    
    catch (Exception ex)
    {
      logger.log(ODLLevel.FINE, "exception occured in isEncryptedWithKey "+ encryptedFile);
      return false;
    }   
    
    return result;
  }
  
  private static void doCrypto(int cipherMode, char[] password , File inputFile , File outputFile ) throws Exception
  {
          CipherInputStream inputStream = null ;
          FileOutputStream outputStream = null ;
          
          try {

              String innerKey = "data archive json encrypt/decrypt";
              String key = new String(password)+innerKey;
              MessageDigest digest = MessageDigest.getInstance("SHA-256");
              digest.update(key.getBytes(StandardCharsets.UTF_8));
              SecretKeySpec keySpec = new SecretKeySpec(digest.digest() , 0, 16, ALGORITHM);
              
               Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
               cipher.init(cipherMode, keySpec);
               inputStream = new CipherInputStream(new FileInputStream(inputFile), cipher);
               outputStream = FileUtils.openOutputStream(outputFile);
               IOUtils.copyLarge(inputStream, outputStream);

          } finally
          {
               IOUtils.closeQuietly(inputStream);
               IOUtils.closeQuietly(outputStream);
          }
  }
  
  
  static public boolean isEncryptedFile()
  {
    return false;
  }
      
  /* Change the password by decrypting with the old password and re-encrypting with the new one */
  
  public static void doPasswordChange( Path archiveLocation, char[] oldPassword, char[] newPassword, File encryptedFile , File reEncryptedFile)
  {
    
      File decrypt_File = null;
      
      try 
      {
          // The temporary plaintext sits beside the encrypted file with ".decrypt" appended, e.g.
          // /a/b/meta.enc gives /a/b/meta.enc.decrypt; if encryptedFile has no parent,
          // getParentFile returns null and this line throws, leaving decrypt_File null so nothing
          // is deleted.
          decrypt_File = encryptedFile.getParentFile().toPath().resolve( encryptedFile.getName() + ".decrypt").toFile();
    
      logger.log(ODLLevel.INFO, " Encrypt File {0}", encryptedFile);
      // decryptFile and encryptFile return true or throw IllegalArgumentException, so a failure
      // leaves the method through that exception, skipping the success log but still running the
      // finally block.
      if ( !EncryptionUtil.decryptFile(archiveLocation, oldPassword, encryptedFile, decrypt_File))
      {
        logger.log(ODLLevel.SEVERE, " Error in Decrypting  File {0}", encryptedFile);
      }
      if ( !EncryptionUtil.encryptFile(newPassword, decrypt_File, reEncryptedFile))
      {
        logger.log(ODLLevel.SEVERE, " Error in Re-Encrypting  File {0}", decrypt_File);
      }

      logger.log(ODLLevel.INFO, " Successfully re-encrypted  File {0}" , reEncryptedFile);
      }
      finally
      {
          if (decrypt_File != null)
          {
              // The plaintext copy is removed whether or not re-encryption succeeded, so it never
              // outlives the call; deleteQuietly also copes with a file that was never created.
              FileUtils.deleteQuietly(decrypt_File);
          }
      }     
      
  } 
  
    /**
     * Removes the Java Cryptography Extension (JCE) jurisdiction policy restrictions by 
     * modifying the JCE library via reflection. Removing these restrictions enables 
     * cryptography with keys larger than 128 bits. 
     */
    private static void removeCryptographyRestrictions() 
    {
        try
        {
            if ( !isRestrictedCryptography() )
            {
                logger.log(ODLLevel.INFO, "Cryptography restrictions removal not needed");
                return;
            }
            final Class<?> jceSecurity = Class.forName("javax.crypto.JceSecurity");
            final Class<?> cryptoPermissions = Class.forName("javax.crypto.CryptoPermissions");
            final Class<?> cryptoAllPermission = Class.forName("javax.crypto.CryptoAllPermission");

            final Field isRestrictedField = jceSecurity.getDeclaredField("isRestricted");
            isRestrictedField.setAccessible(true);
			final Field modifiersField = Field.class.getDeclaredField("modifiers");
			modifiersField.setAccessible(true);
			modifiersField.setInt(isRestrictedField, isRestrictedField.getModifiers() & ~Modifier.FINAL);
			isRestrictedField.set(null, false);

            final Field defaultPolicyField = jceSecurity.getDeclaredField("defaultPolicy");
            defaultPolicyField.setAccessible(true);
            final PermissionCollection defaultPolicy = (PermissionCollection) defaultPolicyField.get(null);

            final Field perms = cryptoPermissions.getDeclaredField("perms");
            perms.setAccessible(true);
            ((Map<?, ?>) perms.get(defaultPolicy)).clear();

            final Field instance = cryptoAllPermission.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            defaultPolicy.add((Permission) instance.get(null));

            logger.log(ODLLevel.INFO, "Successfully removed cryptography restrictions");
        }
        catch ( final Exception e )
        {
            logger.log(ODLLevel.WARNING, "Failed to remove cryptography restrictions", e);
        }
    }

    /**
     * Tests whether the current JVM runs with strong cryptography restrictions.
     * 
     * @return true - if cryptography restrictions prevails. 
     * @throws NoSuchAlgorithmException
     */
    private static boolean isRestrictedCryptography() 
        throws NoSuchAlgorithmException
    {
        // Check if AES-256 can be used; if not, 
        //  restricted crytpography has to be assumed.
        return ( Cipher.getMaxAllowedKeyLength("AES/ECB/NoPadding") <= 128 );
    }
    
}
